/*
 * Shows a non-cancelable alert when storage permissions are missing; 退出 passes the Renewable to
 * PermissionExitClickListener and 设置 to PermissionSettingsClickListener, which resumes with true.
 */
package com.zs.zyb.ui.mine.material

import android.app.AlertDialog

import com.kelin.okpermission.Renewable

class MissingPermissionDialogFunction(private val activity: MaterialGroupAddActivity):Function1<Renewable, Unit> {
    override fun invoke(it: Renewable) {
        AlertDialog.Builder(activity)
            .setCancelable(false)
            .setTitle("提示")
            .setMessage("应用缺少文件存储和读取权限，请前往设置。")
            .setNegativeButton("退出", PermissionExitClickListener(it))
            .setPositiveButton("设置", PermissionSettingsClickListener(it))
            .show()
    }
}
