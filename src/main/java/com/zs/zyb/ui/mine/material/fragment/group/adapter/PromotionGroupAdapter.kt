/*
 * Binds each material file in the list to a row by loading its fileUrlView preview into the
 * rounded thumbnail with Glide, then setting the video badge and delete icon from the file type.
 * The branch is chosen by whether Constant.IMAGE_FORMAT or Constant.VIDEO_FORMAT contains
 * fileType, and image is checked first.
 */
package com.zs.zyb.ui.mine.material.fragment.group.adapter

import android.view.View
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.itheima.roundedimageview.RoundedImageView
import com.zs.zyb.Constant
import com.zs.zyb.R
import com.zs.zyb.net.bean.material.FileList

import java.util.ArrayList

/**
 * Image types hide the delete icon and the video badge; video types show the badge. A file type in
 * neither format list leaves the row unbound.
 */
class PromotionGroupAdapter(resId: Int, fileList: ArrayList<FileList>) : BaseQuickAdapter<FileList, BaseViewHolder>(resId, fileList) {

    override fun convert(holder: BaseViewHolder, item: FileList) {
        // A fileType found in both format lists is shown as an image, because this check runs
        // before the video check.
        if (Constant.IMAGE_FORMAT.contains(item.fileType)) {
                holder.itemView.findViewById<ImageView>(R.id.iv_material_group_delete).visibility = View.GONE
                holder.itemView.findViewById<ImageView>(R.id.iv_material_video).visibility = View.GONE
                Glide.with(context)
                        .load(item.fileUrlView)
                        .placeholder(R.mipmap.order_material_images)
                        .into(holder.itemView.findViewById<RoundedImageView>(R.id.iv_material_group_add))
        } else if (Constant.VIDEO_FORMAT.contains(item.fileType)) {
                // Both branches set both icons, so a recycled row that switches between an image
                // and a video never keeps the other kind's badge.
                Glide.with(context).load(item.fileUrlView).placeholder(R.mipmap.order_material_images).into(holder.itemView.findViewById<RoundedImageView>(R.id.iv_material_group_add))
                holder.itemView.findViewById<ImageView>(R.id.iv_material_video).visibility = View.VISIBLE
                holder.itemView.findViewById<ImageView>(R.id.iv_material_group_delete).visibility = View.GONE
        }
    }
}
