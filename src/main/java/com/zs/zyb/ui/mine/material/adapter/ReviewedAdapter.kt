/*
 * Renders promotion groups as cards in a fixed "reviewed" state. Each card shows the group name,
 * the first material's type and name, play time in seconds, material count, creation time and at
 * most four file thumbnails. The text fields are set first. Then every thumbnail and video badge
 * is reset to hidden, and the slots are refilled one by one from fileInfoList.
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

class ReviewedAdapter(resId: Int, datas: ArrayList<PromoteGroupVo>) :
    BaseQuickAdapter<PromoteGroupVo, BaseViewHolder>(resId, datas) {
    override fun convert(holder: BaseViewHolder, item: PromoteGroupVo) {

        holder.setText(R.id.tv_advertise_ds_name, item.promoteGroupName);
        holder.setText(R.id.tv_advertise_status, "已审核");
        Log.i("AllStatusAdapter", "convert: " + item.fileInfoList)

        // Uses only the first materialMiddleList entry, in the form type name(material name). A
        // null or empty list leaves this text untouched.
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

        // Every slot and badge is reset on each bind, since a recycled row would otherwise keep
        // the previous card's pictures. INVISIBLE rather than GONE keeps the four-slot layout
        // fixed.
        for (i in images.indices) {
            images[i]!!.visibility = View.INVISIBLE
        }

        for (i in videos.indices) {
            videos[i]!!.visibility = View.INVISIBLE
        }

        if (fileInfoList != null) {
            for (i in fileInfoList.indices) {
                // There are four slots, so files past index 3 are ignored. For example, five files
                // fill slots 0 to 3 and drop the fifth, while one file leaves slots 1 to 3 hidden.
                if (i > 3) continue

                val fileInfo = fileInfoList[i]
                // A null file entry keeps its slot hidden, and the files after it keep their own
                // indices.
                if (fileInfo != null) {
                    val image = images[i]
                    // A file whose type is listed in Constant.VIDEO_FORMAT also gets its badge.
                    // Every non-null file gets a thumbnail, with a placeholder image while
                    // loading.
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
