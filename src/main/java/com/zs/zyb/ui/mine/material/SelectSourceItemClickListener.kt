/*
 * Routes a choice from the three-row source dialog: row 0 starts SelectMaterialActivity for a
 * result with request code 1, row 1 opens the image picker and row 2 the video picker.
 */
package com.zs.zyb.ui.mine.material

import android.content.Intent
import android.view.View

import com.zqz.bottomdialog.BottomListDialog

class SelectSourceItemClickListener(private val activity: MaterialGroupAddActivity):
    BottomListDialog.Builder.OnItemClickListener {
    override fun onClick(dialog: BottomListDialog, v: View?, position: Int) {
                    if (position == 0) {
                        val intent = Intent()
                        intent.setClass(activity, SelectMaterialActivity::class.java)
                        activity.startActivityForResult(intent, 1)
                    }else if (position == 1) {
                        activity.openMatisseImage()
                    }else if (position == 2) {
                        activity.openMatisseVideo()
                    }

                    // The dialog is dismissed after every tap, including positions with no branch.
                    dialog.dismiss()
    }
}
