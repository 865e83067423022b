/*
 * Binds each video Records item to a cell: its cover goes into a RoundedImageView, and its name,
 * file type, formatted size and duration are shown as text.
 */
package com.zs.zyb.ui.mine.material.adapter

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.itheima.roundedimageview.RoundedImageView
import com.zs.zyb.R
import com.zs.zyb.net.bean.material.Records
import com.zs.zyb.utils.FileUtil
import com.zs.zyb.utils.TimeUtil

class VideosMaterialAdapter(resId:Int,videos:ArrayList<Records>):BaseQuickAdapter<Records, BaseViewHolder>(resId, videos) {
    override fun convert(holder: BaseViewHolder, item: Records) {
        Glide.with(context).load(item.materialPicUrlView)
            .into(holder.itemView.findViewById<RoundedImageView>(R.id.iv_material_video_file))
        holder.setText(R.id.tv_material_product_video,item.materialName)
        holder.setText(R.id.tv_material_file_type,item.fileType)
        holder.setText(R.id.tv_material_file_size,item.fileSize?.toDouble()?.let { FileUtil.formatFileSizeForDouble(it) })
        // An empty videoTime skips the duration; otherwise it is parsed as an Int and formatted by
        // timeFormatMMSS, with a null value or a null TimeUtil instance giving null text.
        if(item.videoTime != "")
            holder.setText(R.id.tv_video_time,
                item.videoTime?.toInt()?.let { TimeUtil.getInstance(context)?.timeFormatMMSS(it) })
    }

}
