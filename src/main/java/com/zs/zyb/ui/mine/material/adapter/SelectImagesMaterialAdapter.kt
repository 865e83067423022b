/*
 * Binds each Records item to a row that shows its thumbnail from materialPicUrlView, its name, its
 * file type and a size text.
 */
package com.zs.zyb.ui.mine.material.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zs.zyb.R
import com.zs.zyb.net.bean.material.Records
import com.zs.zyb.utils.FileUtil

class SelectImagesMaterialAdapter(resId: Int, images: ArrayList<Records>): BaseQuickAdapter<Records, BaseViewHolder>(resId, images){
    override fun convert(holder: BaseViewHolder, item: Records) {
        Glide.with(context).load(item.materialPicUrlView)
            .into(holder.getView<ImageView>(R.id.iv_material_select_image))

        holder.setText(R.id.tv_material_productName, item.materialName)
        holder.setText(R.id.tv_material_file_type, item.fileType)
        // fileSize is turned into a Double and formatted by FileUtil; when fileSize is null, the
        // whole chain yields null and that is what setText receives.
        holder.setText(R.id.tv_material_file_size,
            item.fileSize?.toDouble()?.let { FileUtil.formatFileSizeForDouble(it) })
    }

}
