/*
 * Dialog button handler that calls continueWorking(false) on its Renewable, ignoring which button
 * and dialog fired it.
 */
package com.zs.zyb.ui.mine.material

import android.content.DialogInterface

import com.kelin.okpermission.Renewable

internal class PermissionExitClickListener(private val renewable: Renewable) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        renewable.continueWorking(false)
    }
}
