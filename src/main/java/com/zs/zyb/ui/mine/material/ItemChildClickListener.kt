/*
 * Routes child-view clicks in the material list: the add icon opens the selection dialog, and the
 * delete icon removes one item. recordsImages is indexed by the adapter position, while fileIds
 * and fileList use position-1. Deleting an item also reduces the activity's running file size and
 * play-time totals by that file's values before the adapter is told about the removal.
 */
package com.zs.zyb.ui.mine.material

import android.util.Log
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zs.zyb.Constant
import com.zs.zyb.R

class ItemChildClickListener(private val callback: MaterialGroupAddActivityGetProGroupDetailCallback) :
    OnItemChildClickListener {
    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        Log.i(callback.activity.TAG, "onSuccess: ===pos===${position}")
        when(view.id){
            R.id.iv_add_images -> {
                //选择照片、视频
                callback.activity.showSelectDialog()
            }
            R.id.iv_material_group_delete -> {  //删除功能
                callback.activity.recordsImages.removeAt(position)
                Log.i(
                    callback.activity.TAG,
                    "onSuccess:  ===recordsImages===${callback.activity.recordsImages}"
                )
                Log.i(
                    callback.activity.TAG,
                    "onSuccess:  ===fileList===${callback.activity.fileList}"
                )
                // fileList keeps its entry at position-1 until its size and time are read below.
                callback.activity.fileIds.removeAt(position-1)
                Log.i(
                    callback.activity.TAG,
                    "onSuccess:  ===fileIds.size===${callback.activity.fileList.size}"
                )
                // Subtracts the deleted file's size from the running total, so a total of 5000
                // with a 1200-byte file becomes 3800; a null fileSize throws here.
                callback.activity.fileSizeTotal = (callback.activity.fileSizeTotal - callback.activity.fileList.get(position-1).fileSize!!).toInt()
                val fileType: String? =callback.activity.fileList.get(position-1).fileType
                val mediaAudioLength: String? =callback.activity.fileList.get(position-1).time
                Log.i(callback.activity.TAG, "onSuccess: ===编辑推广组文件类型===${fileType}")
                // Play time is subtracted only for image or video types with a non-empty time; any
                // other type leaves timePlay unchanged, and a time that is not an integer throws.
                if (Constant.IMAGE_FORMAT.contains(fileType)){//1.1判断是图片，图片视频分开来
                    if (mediaAudioLength!= null &&mediaAudioLength!= ""){
                        Log.i(callback.activity.TAG, "onSuccess: ====删除图片时长")
                        callback.activity.timePlay = callback.activity.timePlay.minus(
                            (callback.activity.fileList[position-1].time?.toInt()!!))
                    }
                }else if (Constant.VIDEO_FORMAT.contains(fileType)){
                    if (mediaAudioLength!=null && mediaAudioLength!= "" ){
                        Log.i(callback.activity.TAG, "onSuccess: ====删除视频时长")
                        callback.activity.timePlay = callback.activity.timePlay.minus(
                            (callback.activity.fileList[position-1].time?.toInt()!!))
                    }
                }
                // This removal must come after the size and time reads above, or those reads would
                // use the next file's values.
                callback.activity.fileList.removeAt(position-1)
                Log.i(callback.activity.TAG, "onSuccess:  删除素材后的时长===${callback.activity.timePlay}")
                // Uses the recordsImages position, which matches the adapter's own index for the
                // removed row.
                callback.activity.mAdapter.notifyItemRemoved(position)
            }
        }
    }
}
