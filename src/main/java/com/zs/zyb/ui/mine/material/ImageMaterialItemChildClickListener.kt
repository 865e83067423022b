package com.zs.zyb.ui.mine.material

import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zs.zyb.Constant
import com.zs.zyb.R

class ImageMaterialItemChildClickListener(private val activity: MaterialGroupAddActivity): OnItemChildClickListener {
    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        when (view.id) {
            R.id.iv_add_images -> {
                activity.showSelectDialog()
            }
            R.id.iv_material_group_delete -> {
                // fileIds sits one index behind recordsImages, so adapter position p pairs with
                // fileIds[p - 1].
                val record = activity.recordsImages.removeAt(position)
                activity.fileIds.removeAt(position - 1)
                // A material-library record also leaves the library sums and upload list that
                // submit reads, as the library's own delete does. Rows uploaded here carry fileId
                // and size 0 and no type, so they leave these as they are.
                activity.uploadFileInfoList.removeAll { it.fileId == record.fileId }
                activity.sizeMaterialTotal -= (record.fileSize ?: 0L).toInt()
                if (Constant.IMAGE_FORMAT.contains(record.fileType)) {
                    activity.sizeImageMaterialCount -= 1
                } else if (Constant.VIDEO_FORMAT.contains(record.fileType)) {
                    activity.sizeVideoMaterialCount -= 1
                    record.videoTime?.toIntOrNull()?.let { activity.materiaVideoTimeLong -= it }
                }
                // Both lists shrink before the notify call, so the adapter sees the updated data.
                activity.mAdapter.notifyItemRemoved(position)
            }
        }
    }
}
