/*
 * Resumes the pending permission flow with false on click; with a null Renewable the click does
 * nothing.
 */
package com.zs.zyb.ui.mine.material

import android.content.DialogInterface

import com.kelin.okpermission.Renewable

class PermissionDenyClickListener(private val renewable: Renewable?) : DialogInterface.OnClickListener{
    override fun onClick(di: DialogInterface?, i: Int) {
        renewable?.continueWorking(false)
    }
}
