/*
 * On click, checks external storage read and write permissions through OkPermission for
 * MaterialGroupAddActivity and opens its select dialog when nothing is left unauthorized.
 * Otherwise it shows a toast. A missing permission triggers a custom dialog, whose buttons pass
 * the Renewable to the exit or settings listener.
 */
package com.zs.zyb.ui.mine.material

import android.Manifest
import android.app.AlertDialog
import android.view.View
import android.widget.Toast

import com.kelin.okpermission.OkPermission

internal class PermissionRequestClickListener(private val activity: MaterialGroupAddActivity) : View.OnClickListener {

    override fun onClick(v: View) {
        OkPermission.with(activity)
            .addDefaultPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
            .interceptMissingPermissionDialog {
                // setCancelable(false) blocks back-button dismissal, so the user must pick exit or
                // settings.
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
                    Toast.makeText(activity, "未获取全部权限", Toast.LENGTH_SHORT).show()
                }
            }
    }
}
