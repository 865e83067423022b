/*
 * Starts the storage permission flow on click: OkPermission checks and requests read and write
 * access, MissingPermissionDialogFunction supplies the dialog for missing permissions, and
 * PermissionResultFunction receives the outcome.
 */
package com.zs.zyb.ui.mine.material

import android.Manifest
import android.view.View

import com.kelin.okpermission.OkPermission

class StorageOnClickListener(private val activity: MaterialGroupAddActivity):
    View.OnClickListener {
    override fun onClick(v: View?) {
        OkPermission.with(activity)
            .addDefaultPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
            .interceptMissingPermissionDialog(MissingPermissionDialogFunction(activity))
            .checkAndApply(PermissionResultFunction(activity))
    }
}
