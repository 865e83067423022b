/*
 * Renders promotion groups as cards in a fixed "not approved" state. Each card shows the group
 * name, the first material's type and name, play time, material count, creation time and up to
 * four file thumbnails. convert fills the text fields first. It then hides all four thumbnail
 * slots and video badges before filling them in order from fileInfoList.
 */
package com.zs.zyb.ui.mine.material.adapter

import android.util.Log
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zs.zyb.Constant
import com.zs.zyb.R
import com.zs.zyb.net.bean.material.PromoteGroupVo

class ReviewFailAdapter(resId: Int, datas: ArrayList<PromoteGroupVo>) :
    BaseQuickAdapter<PromoteGroupVo, BaseViewHolder>(resId, datas) {
    override fun convert(holder: BaseViewHolder, item: PromoteGroupVo) {

        holder.setText(R.id.tv_advertise_ds_name, item.promoteGroupName);
        holder.setText(R.id.tv_advertise_status, "未通过");
        Log.i("AllStatusAdapter", "convert: " + item.fileInfoList)

        // Only the first entry of materialMiddleList is shown, as the type name followed by the
        // material name in parentheses. With a null or empty list this field is not set.
        if ((item.materialMiddleList?.size ?: 0) > 0) {
            holder.setText(
                R.id.tv_advertise_ads_type,
                "${item.materialMiddleList?.get(0)?.materialTypeName}(${item.materialMiddleList?.get(0)?.materialName})"
            );
        }
        holder.setText(R.id.tv_advertise_ads_time_long, "${item.timePlay}秒")
        holder.setText(R.id.tv_advertise_material_count, "共${item.materialAmount}个");
        holder.setText(R.id.tv_advertise_delivery_cycle, item.createTime)
        val fileInfoList = item.fileInfoList
        val images = arrayOf<ImageView?>(
            holder.getView(R.id.iv_advertise_material_one),
            holder.getView(R.id.iv_advertise_material_two),
            holder.getView(R.id.iv_advertise_material_three),
            holder.getView(R.id.iv_advertise_material_four)
        )
        val videos = arrayOf<ImageView?>(
            holder.getView(R.id.iv_advertise_material_video_one),
            holder.getView(R.id.iv_material_video2),
            holder.getView(R.id.iv_material_video3),
            holder.getView(R.id.iv_material_video4)
        )
        // Hiding every slot first matters because rows are recycled. Without it, a card with fewer
        // files would still show thumbnails from the card bound before it. INVISIBLE keeps each
        // slot's space in the layout.
        for (i in images.indices) {
            images[i]!!.visibility = View.INVISIBLE
        }

        for (i in videos.indices) {
            videos[i]!!.visibility = View.INVISIBLE
        }

        if (fileInfoList != null) {
            for (i in fileInfoList.indices) {
                // Only indices 0 to 3 have a slot. With six files, files 4 and 5 are skipped; with
                // two files, slots 2 and 3 stay hidden.
                if (i > 3) continue
                val fileInfo = fileInfoList[i]
                // A null entry leaves its own slot hidden and does not shift later files forward.
                if (fileInfo != null) {
                    val image = images[i]
                    // The badge is shown when the file type appears in Constant.VIDEO_FORMAT. The
                    // thumbnail itself is loaded either way, showing a placeholder until Glide
                    // finishes.
                    if (Constant.VIDEO_FORMAT.contains(fileInfo.fileType)) {
                        videos[i]!!.visibility = View.VISIBLE
                    }
                    Glide.with(context).load(fileInfo.fileUrlView)
                        .placeholder(R.mipmap.order_material_images)
                        .into(image!!)
                    image.visibility = View.VISIBLE
                }
            }
        }
    }
}
