/*
 * Binds each PromoteGroupVo to one row of the given layout. The row shows the group name, a fixed
 * status label, the first material's type and name, play time, material count, creation time and
 * up to four file previews. BaseQuickAdapter calls convert for every row it shows. Because rows
 * are reused, convert first hides every preview and video overlay, then shows only the slots the
 * current item fills.
 */
package com.zs.zyb.ui.mine.material.adapter

import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zs.zyb.Constant
import com.zs.zyb.R
import com.zs.zyb.net.bean.material.PromoteGroupVo

/**
 * resId is the row layout, which must contain every view id used in convert, and datas is the list
 * the base adapter shows.
 */
class ReviewingAdapter(resId: Int, datas: ArrayList<PromoteGroupVo>): BaseQuickAdapter<PromoteGroupVo, BaseViewHolder>(resId, datas){
    override fun convert(holder: BaseViewHolder, item: PromoteGroupVo) {
        holder.setText(R.id.tv_advertise_ds_name, item.promoteGroupName)
        // The status text is the same for every item, and item.status is not read here.
        holder.setText(R.id.tv_advertise_status, "审核中")
        if ((item.materialMiddleList?.size ?: 0) > 0) holder.setText(
            R.id.tv_advertise_ads_type,
            item.materialMiddleList?.get(0)?.materialTypeName + "(" + item.materialMiddleList?.get(0)?.materialName + ")"
        )
        holder.setText(
            R.id.tv_advertise_ads_time_long,
            item.timePlay.toString() + "秒")
        holder.setText(R.id.tv_advertise_material_count, "共${item.materialAmount}个")
        holder.setText(R.id.tv_advertise_delivery_cycle, item.createTime)
        val fileInfoList = item.fileInfoList
        val imagearr =
            arrayOf(
                holder.getView<ImageView>(R.id.iv_advertise_material_one),
                holder.getView<ImageView>(R.id.iv_advertise_material_two),
                holder.getView<ImageView>(R.id.iv_advertise_material_three),
                holder.getView<ImageView>(R.id.iv_advertise_material_four)
            )
        val imagevideoarr = arrayOf(
            holder.getView<ImageView>(R.id.iv_advertise_material_video),
            holder.getView<ImageView>(R.id.iv_material_video2),
            holder.getView<ImageView>(R.id.iv_material_video3),
            holder.getView<ImageView>(R.id.iv_material_video4)
        )
        // All eight slots are reset to INVISIBLE, which keeps their layout space, so a group with
        // two files leaves slots three and four hidden.
        for (i in imagearr.indices) {
            imagearr[i].visibility = View.INVISIBLE
        }
        for (i in imagevideoarr.indices) {
            imagevideoarr[i].visibility = View.INVISIBLE
        }
        if (fileInfoList != null) {
            for (j in fileInfoList.indices) {
                // only the first four files have a preview slot
                if (j <= 3) {
                    val fileInfo = fileInfoList[j]
                    if (fileInfo != null) {
                        val imageView = imagearr[j]
                        // A video file keeps its thumbnail in the same slot and only adds the
                        // overlay icon at the same index.
                        if (Constant.VIDEO_FORMAT.contains(fileInfo.fileType)) {
                            imagevideoarr[j].visibility = View.VISIBLE
                        }
                        Glide.with(context).load(fileInfo.fileUrlView)
                            .placeholder(R.mipmap.order_material_images).into(imageView)
                        imageView.visibility = View.VISIBLE
                    }
                }
            }
        }
    }

}
