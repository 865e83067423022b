/*
 * Binds each video Records item to a row with its cover from materialPicUrlView, its name, file
 * type, formatted size and a duration text.
 */
package com.zs.zyb.ui.mine.material.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zs.zyb.R
import com.zs.zyb.net.bean.material.Records
import com.zs.zyb.utils.FileUtil
import com.zs.zyb.utils.TimeUtil

class SelectVideosMaterialAdapter(resId:Int,images: ArrayList<Records>):BaseQuickAdapter<Records, BaseViewHolder>(resId, images) {
    override fun convert(holder: BaseViewHolder, item: Records) {
        Glide.with(context).load(item.materialPicUrlView)
            .into(holder.getView<ImageView>(R.id.iv_material_select_video))

        holder.setText(R.id.tv_material_productName, item.materialName)
        holder.setText(R.id.tv_material_file_type, item.fileType)
        holder.setText(R.id.tv_material_file_size,
            item.fileSize?.toDouble()?.let { FileUtil.formatFileSizeForDouble(it) })
        // The duration is set only when videoTime is not empty. videoTime is parsed as an Int and
        // passed to TimeUtil's timeFormatMMSS, and a null videoTime or a null TimeUtil instance
        // gives null text.
        if (item.videoTime != "") holder.setText(
            R.id.tv_material_video_time,
            item.videoTime?.toInt()?.let { TimeUtil.getInstance(context)?.timeFormatMMSS(it) }
        )

    }

}
