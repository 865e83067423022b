/*
 * On click, asks OkPermission to check external storage read and write permissions for
 * MaterialGroupAddActivity. The activity's select dialog opens only when no requested permission
 * is left unauthorized. When a permission is missing, OkPermission's own dialog is replaced by a
 * non-cancelable one. Its buttons hand the Renewable to PermissionExitClickListener or
 * PermissionSettingClickListener.
 */
package com.zs.zyb.ui.mine.material

import android.Manifest
import android.app.AlertDialog
import android.view.View
import android.widget.Toast

import com.kelin.okpermission.OkPermission

internal class PermissionRequestAltClickListener(private val activity: MaterialGroupAddActivity) : View.OnClickListener {

    override fun onClick(v: View) {
        OkPermission.with(activity)
            .addDefaultPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
            .interceptMissingPermissionDialog {
                AlertDialog.Builder(activity)
                    .setCancelable(false)
                    .setTitle("提示")
                    .setMessage("应用缺少文件存储和读取权限，请前往设置。")
                    .setNegativeButton("退出", PermissionExitClickListener(it))
                    .setPositiveButton("设置", PermissionSettingClickListener(it))
                    .show()
            }
            .checkAndApply { ignored, unauthorized ->
                if (unauthorized.isEmpty()) {
                    activity.showSelectDialog()
                } else {
                    // Any unauthorized permission only shows a toast, and no dialog opens.
                    Toast.makeText(activity, "未获取全部权限", Toast.LENGTH_SHORT).show()
                }
            }
    }
}
