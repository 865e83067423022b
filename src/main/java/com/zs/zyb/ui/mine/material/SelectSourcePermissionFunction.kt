/*
 * After the permission check, shows the bottom list of material sources when nothing was denied,
 * or a short toast otherwise.
 */
package com.zs.zyb.ui.mine.material

import android.widget.Toast

import com.zqz.bottomdialog.BottomListDialog

class SelectSourcePermissionFunction(private val activity: MaterialGroupAddActivity):
    Function2<Boolean, Array<String>, Unit> {
    override fun invoke(isAllGranted: Boolean, denyPermissions: Array<String>) {
        if (denyPermissions.isEmpty()) {
            // The order 素材库, 图片, 视频 must match the positions SelectSourceItemClickListener tests,
            // 0 to 2.
            val mDatas = arrayListOf("素材库","图片","视频")
            val bottomListDialog = BottomListDialog.Builder<String>(activity,true).addList(mDatas)
                .setOnItemClickListener(SelectSourceItemClickListener(activity))
                .build()
            bottomListDialog.show()
        } else {
            Toast.makeText(activity, "未获取全部权限", Toast.LENGTH_SHORT).show()
        }

    }
}
