/*
 * Handles taps on child views of the image material list: the add icon opens the activity's source
 * picker, and the delete icon removes that row's record and file id, then updates the adapter.
 */
package com.zs.zyb.ui.mine.material

import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zs.zyb.R

class ImageMaterialItemChildClickListener(private val activity: MaterialGroupAddActivity): OnItemChildClickListener {
    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        when (view.id) {
            R.id.iv_add_images -> {
                activity.showSelectDialog()
            }
            R.id.iv_material_group_delete -> {
                val record = activity.recordsImages.removeAt(position)
                // fileIds is kept one index behind the adapter rows, so deleting row 3 removes
                // fileIds[2].
                activity.fileIds.removeAt(position - 1)
                activity.forgetLibraryRecord(record)
                activity.mAdapter.notifyItemRemoved(position)
            }
        }
    }
}
