/*
 * Handles taps on child views inside grid items. The delete icon removes the entry from
 * recordsImages and fileIds, passes it to forgetLibraryRecord and tells the adapter the row is
 * gone. The add icon opens the selection dialog.
 */
package com.zs.zyb.ui.mine.material

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zs.zyb.R

class VideoItemChildClickListener(private val callback: UploadVideoCallback) :

    OnItemChildClickListener {
    override fun onItemChildClick(
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {

        when (view.id) {
            R.id.iv_material_group_delete -> {
                val record = callback.activity.recordsImages.removeAt(position)
                // fileIds is indexed one behind the grid position. Deleting position 3 removes
                // fileIds[2].
                callback.activity.fileIds.removeAt(position - 1)
                callback.activity.forgetLibraryRecord(record)
                callback.activity.mAdapter.notifyItemRemoved(position)
            }
            R.id.iv_add_images -> {
                callback.activity.showSelectDialog()
            }
        }
    }

}
