package com.zs.zyb.ui.mine.material

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zs.zyb.Constant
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
                // fileIds is indexed one lower than recordsImages. Both removals must stay paired,
                // or the two lists drift apart.
                val record = callback.activity.recordsImages.removeAt(position)
                callback.activity.fileIds.removeAt(position - 1)
                // A material-library record also leaves the library sums and upload list that
                // submit reads, as the library's own delete does. Rows uploaded here carry fileId
                // and size 0 and no type, so they leave these as they are.
                callback.activity.uploadFileInfoList.removeAll { it.fileId == record.fileId }
                callback.activity.sizeMaterialTotal -= (record.fileSize ?: 0L).toInt()
                if (Constant.IMAGE_FORMAT.contains(record.fileType)) {
                    callback.activity.sizeImageMaterialCount -= 1
                } else if (Constant.VIDEO_FORMAT.contains(record.fileType)) {
                    callback.activity.sizeVideoMaterialCount -= 1
                    record.videoTime?.toIntOrNull()?.let { callback.activity.materiaVideoTimeLong -= it }
                }
                // This is notified after both lists change, so the adapter sees the reduced size.
                callback.activity.mAdapter.notifyItemRemoved(position)
            }
            R.id.iv_add_images -> {
                callback.activity.showSelectDialog()
            }
        }
    }

}
