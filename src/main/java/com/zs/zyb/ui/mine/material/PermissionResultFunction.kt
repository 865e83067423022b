/*
 * Handles the storage permission result by the denied list alone, ignoring isAllGranted: with none
 * denied it opens openMatisseQul, otherwise it shows a short toast.
 */
package com.zs.zyb.ui.mine.material

import android.widget.Toast

class PermissionResultFunction(private val activity: MaterialGroupAddActivity):Function2<Boolean, Array<String>, Unit> {
    override fun invoke(isAllGranted: Boolean, denyPermissions: Array<String>) {
        if (denyPermissions.isEmpty()) {
            activity.openMatisseQul()
        } else {
            Toast.makeText(activity, "未获取全部权限", Toast.LENGTH_SHORT).show()
        }
    }
}
