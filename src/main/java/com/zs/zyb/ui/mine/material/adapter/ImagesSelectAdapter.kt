/*
 * Shows a header followed by material thumbnails, marking each thumbnail with a video badge when
 * its record's materialType is "1". The init block maps HEADER and ITEM to their layouts, and
 * getItemViewType picks the type by position alone. convert binds only ITEM rows, loading remote
 * links and local paths through separate Glide branches.
 */
package com.zs.zyb.ui.mine.material.adapter

import android.util.Log
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.itheima.roundedimageview.RoundedImageView
import com.zs.zyb.R
import com.zs.zyb.net.bean.material.Records
import com.zs.zyb.utils.FileUtil
import java.io.File

class ImagesSelectAdapter(records: ArrayList<Records>?) :
    BaseMultiItemQuickAdapter<Records, BaseViewHolder>(records) {
    override fun convert(holder: BaseViewHolder, item: Records) {
        Log.i(" ImagesSelectAdapter", "convert: " + item)
        when (holder.itemViewType) {
            HEADER -> {
            }
            ITEM -> {
                Log.i(
                    "ImagesSelectAdapter",
                    "convert: 正常Item ===" + holder.layoutPosition + " "
                )
                val itemView = holder.itemView
                // materialPicUrlView must be non-null for the !! check. Paths beginning with
                // "http" load as URLs, and all others are treated as local files.
                if (item.materialPicUrlView?.startsWith("http")!!) {
                    //是网络链接
                    Glide.with(context)
                        .load(item.materialPicUrlView)
                        .apply {
                            RequestOptions.centerCropTransform()
                        }
                        .into(itemView.findViewById<RoundedImageView>(R.id.iv_material_group_add))
                } else {
                    // A local path is loaded only when FileUtil.createOrExistsFile returns true
                    // for it; otherwise no load starts for this row.
                    if (FileUtil.createOrExistsFile(item.materialPicUrlView)) {
                        val file = File(item.materialPicUrlView);
                        Log.i("onBindViewHolder", "onBindViewHolder: $file")
                        //是本地取得Uri
                        Glide.with(context)
                            .load(file)
                            .into(itemView.findViewById<RoundedImageView>(R.id.iv_material_group_add));
                    }
                }


                // The badge is set on every bind so a recycled row does not keep a previous row's
                // badge. A null materialType compares unequal to "1" and hides it.
                itemView.findViewById<ImageView>(R.id.iv_material_video).visibility =
                    if (item.materialType.equals("1")) View.VISIBLE else View.GONE
            }
        }
    }

    init {
        // These keys must match the values getItemViewType returns, or the adapter has no layout
        // registered for that type.
        addItemType(HEADER, R.layout.item_material_add_header)
        addItemType(ITEM, R.layout.item_material_add_group)
    }

    override fun getItemViewType(position: Int): Int {
        // The record's own type is not consulted. The record at position 0 is always drawn with
        // the header layout and its data is left unbound, while every later record is drawn as an
        // item.
        return if (position == 0) HEADER else ITEM
    }

    companion object {
        /**
         * 普通视图
         */
        const val ITEM = 1

        /**
         * 视图header
         */
        const val HEADER = 0
    }
}
