/*
 * Binds a list of PromoteGroupVo records into a RecyclerView, where each record's item type picks
 * one of four row layouts and the failed and finished types share one layout. The init block
 * registers the type-to-layout map that the base adapter uses to inflate rows, and convert then
 * fills each inflated row. Every branch of convert writes the same fields: group name, a status
 * label, the first material's type and name, play time, material count and creation time. Each
 * branch also fills up to four thumbnail slots by first hiding all of them and then showing one
 * per usable file entry, with a play icon over videos.
 */
package com.zs.zyb.ui.mine.material.adapter

import android.util.Log
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zs.zyb.Constant
import com.zs.zyb.R
import com.zs.zyb.net.bean.material.PromoteGroupVo

/**
 * Only the four type constants registered in init are handled by convert; a row of any other view
 * type matches no branch and is left as inflated.
 */
class AllStatusAdapter(datas: ArrayList<PromoteGroupVo>): BaseMultiItemQuickAdapter<PromoteGroupVo, BaseViewHolder>(datas) {
    /**
     * All four branches of convert look up the same view IDs, so item_fragment_group_reviewing,
     * item_fragment_group and item_fragment_group_review_failed must all contain them.
     */
    init {
        addItemType(PromoteGroupVo.GROUP_REVIEWING, R.layout.item_fragment_group_reviewing)
        addItemType(PromoteGroupVo.GROUP_REVIEWED, R.layout.item_fragment_group)
        addItemType(PromoteGroupVo.GROUP_REVIEW_FAIL, R.layout.item_fragment_group_review_failed)
        addItemType(PromoteGroupVo.GROUP_FINISH, R.layout.item_fragment_group_review_failed)
    }

    /**
     * Runs each time a row is bound, including holders reused after scrolling, so every view whose
     * state depends on the item has to be set again here rather than left from the previous item.
     */
    override fun convert(holder: BaseViewHolder, item: PromoteGroupVo) {
        // This comes from each item's type and picks one of the four branches below.
        val viewType = holder.itemViewType
        if (viewType == PromoteGroupVo.GROUP_REVIEWING) {//审核中
            holder.setText(R.id.tv_advertise_ds_name,item.promoteGroupName)
            holder.setText(R.id.tv_advertise_status,"审核中")
            val size = item.materialMiddleList?.size
            // For a null list, size is null and the elvis turns it into 0, so a null list and an
            // empty list both skip the type text; otherwise only element 0 is shown, as type name
            // followed by the material name in brackets.
            if ((size ?: 0) > 0) {
                holder.setText(R.id.tv_advertise_ads_type,item.materialMiddleList?.get(0)?.materialTypeName + "(" + item.materialMiddleList?.get(0)?.materialName +")")
            }
            // Play time gets a seconds suffix and the count is wrapped in 共…个; for example,
            // timePlay 15 shows 15秒 and materialAmount 3 shows 共3个.
            holder.setText(R.id.tv_advertise_ads_time_long,"${item.timePlay}秒")
            holder.setText(R.id.tv_advertise_material_count,"共${item.materialAmount}个")
            holder.setText(R.id.tv_advertise_delivery_cycle,item.createTime)

            /**图片素材*/
            val fileInfoList = item.fileInfoList
            // Slot order matters: file entry i is drawn in iv_Imgs[i], and iv_Videos[i] is the
            // play overlay for that same slot.
            val iv_Imgs = listOf<ImageView>(
                    holder.getView(R.id.iv_advertise_material_one),
                    holder.getView(R.id.iv_advertise_material_two),
                    holder.getView(R.id.iv_advertise_material_three),
                    holder.getView(R.id.iv_advertise_material_four))

            /**视频播放按钮*/
            val iv_Videos = listOf<ImageView>(
                    holder.getView(R.id.iv_material_video1),
                    holder.getView(R.id.iv_material_video2),
                    holder.getView(R.id.iv_material_video3),
                    holder.getView(R.id.iv_material_video4))

            Log.i("-----------11-----", "layoutPosition:  ${holder.layoutPosition}")
            // Every slot and overlay is hidden before filling because holders are reused; without
            // this, a row with two files would still show slots three and four from an earlier
            // item. INVISIBLE rather than GONE keeps the slots' space, so the row layout does not
            // shift.
            for (i in 0..3){
                iv_Imgs[i].visibility = View.INVISIBLE
            }
            for (i in 0..3){
                iv_Videos[i].visibility = View.INVISIBLE
            }
            // A null file list leaves all four slots hidden.
            fileInfoList?.let {
                fileInfoList.forEachIndexed { index, fileInfoDTO ->
                    if (index <= 3 && fileInfoDTO != null) {
                        val imageView = iv_Imgs[index]
                        // An entry whose fileType is null or empty stays hidden; any other entry
                        // is loaded and shown, whether image or video.
                        if (fileInfoDTO.fileType != null && fileInfoDTO.fileType != "") {
                            // When fileType is found in Constant.VIDEO_FORMAT, the slot's play
                            // overlay is shown on top of the thumbnail loaded below.
                            if (fileInfoDTO.fileType in Constant.VIDEO_FORMAT) {
                                iv_Videos[index].visibility = View.VISIBLE
                            }
                            // Glide shows order_material_images until fileUrlView has loaded, and
                            // loading into the same ImageView replaces the earlier request on it,
                            // so a reused slot ends with this item's image.
                            Glide.with(context).load(fileInfoDTO.fileUrlView).placeholder(R.mipmap.order_material_images).into(imageView)
                            imageView.visibility = View.VISIBLE
                        }
                    }
                }
            }
        }else if (holder.itemViewType == PromoteGroupVo.GROUP_REVIEWED) {//已审核
            // The binding here is the same as in the reviewing branch, apart from the status
            // label.
            holder.setText(R.id.tv_advertise_ds_name,item.promoteGroupName)
            holder.setText(R.id.tv_advertise_status,"已审核")
            val size = item.materialMiddleList?.size
            if ((size ?: 0) > 0) {
                holder.setText(R.id.tv_advertise_ads_type,item.materialMiddleList?.get(0)?.materialTypeName + "(" + item.materialMiddleList?.get(0)?.materialName +")")
            }
            holder.setText(R.id.tv_advertise_ads_time_long,"${item.timePlay}秒")
            holder.setText(R.id.tv_advertise_material_count,"共${item.materialAmount}个")
            holder.setText(R.id.tv_advertise_delivery_cycle,item.createTime)

            /**图片素材*/
            val fileInfoList = item.fileInfoList
            val iv_Imgs = listOf<ImageView>(
                    holder.getView(R.id.iv_advertise_material_one),
                    holder.getView(R.id.iv_advertise_material_two),
                    holder.getView(R.id.iv_advertise_material_three),
                    holder.getView(R.id.iv_advertise_material_four))

            /**视频播放按钮*/
            val iv_Videos = listOf<ImageView>(
                    holder.getView(R.id.iv_material_video1),
                    holder.getView(R.id.iv_material_video2),
                    holder.getView(R.id.iv_material_video3),
                    holder.getView(R.id.iv_material_video4))

            Log.i("-----------11-----", "layoutPosition:  ${holder.layoutPosition}")
            // The same reset-then-fill pass over the four slots runs here as in the reviewing
            // branch.
            for (i in 0..3){
                iv_Imgs[i].visibility = View.INVISIBLE
            }
            for (i in 0..3){
                iv_Videos[i].visibility = View.INVISIBLE
            }
            fileInfoList?.let {
                fileInfoList.forEachIndexed { index, fileInfoDTO ->
                    if (index <= 3 && fileInfoDTO != null) {
                        val imageView = iv_Imgs[index]
                        if (fileInfoDTO.fileType != null && fileInfoDTO.fileType != "") {
                            if (fileInfoDTO.fileType in Constant.VIDEO_FORMAT) {
                                iv_Videos[index].visibility = View.VISIBLE
                            }
                            Glide.with(context).load(fileInfoDTO.fileUrlView).placeholder(R.mipmap.order_material_images).into(imageView)
                            imageView.visibility = View.VISIBLE
                        }
                    }
                }
            }
        }else if (holder.itemViewType == PromoteGroupVo.GROUP_REVIEW_FAIL) {
            // Failed items use the shared failed layout; only this label differs from the other
            // branches.
            holder.setText(R.id.tv_advertise_ds_name,item.promoteGroupName)
            holder.setText(R.id.tv_advertise_status,"未通过")
            val size = item.materialMiddleList?.size
            if ((size ?: 0) > 0) {
                holder.setText(R.id.tv_advertise_ads_type,item.materialMiddleList?.get(0)?.materialTypeName + "(" + item.materialMiddleList?.get(0)?.materialName +")")
            }
            holder.setText(R.id.tv_advertise_ads_time_long,"${item.timePlay}秒")
            holder.setText(R.id.tv_advertise_material_count,"共${item.materialAmount}个")
            holder.setText(R.id.tv_advertise_delivery_cycle,item.createTime)

            /**图片素材*/
            val fileInfoList = item.fileInfoList
            val iv_Imgs = listOf<ImageView>(
                    holder.getView(R.id.iv_advertise_material_one),
                    holder.getView(R.id.iv_advertise_material_two),
                    holder.getView(R.id.iv_advertise_material_three),
                    holder.getView(R.id.iv_advertise_material_four))

            /**视频播放按钮*/
            val iv_Videos = listOf<ImageView>(
                    holder.getView(R.id.iv_material_video1),
                    holder.getView(R.id.iv_material_video2),
                    holder.getView(R.id.iv_material_video3),
                    holder.getView(R.id.iv_material_video4))

            Log.i("-----------11-----", "layoutPosition:  ${holder.layoutPosition}")
            for (i in 0..3){
                iv_Imgs[i].visibility = View.INVISIBLE
            }
            for (i in 0..3){
                iv_Videos[i].visibility = View.INVISIBLE
            }
            fileInfoList?.let {
                // The same rules apply here: only indexes 0 to 3, no null entries, and only
                // entries with a non-empty fileType reach a slot.
                fileInfoList.forEachIndexed { index, fileInfoDTO ->
                    if (index <= 3 && fileInfoDTO != null) {
                        val imageView = iv_Imgs[index]
                        if (fileInfoDTO.fileType != null && fileInfoDTO.fileType != "") {
                            if (fileInfoDTO.fileType in Constant.VIDEO_FORMAT) {
                                iv_Videos[index].visibility = View.VISIBLE
                            }
                            Glide.with(context).load(fileInfoDTO.fileUrlView).placeholder(R.mipmap.order_material_images).into(imageView)
                            imageView.visibility = View.VISIBLE
                        }
                    }
                }
            }
        }else if (holder.itemViewType == PromoteGroupVo.GROUP_FINISH) {// 已下架
            // Finished items reuse the failed layout registered in init and differ from the failed
            // branch only by this label.
            holder.setText(R.id.tv_advertise_ds_name,item.promoteGroupName)
            holder.setText(R.id.tv_advertise_status,"已下架")
            val size = item.materialMiddleList?.size
            if ((size ?: 0) > 0) {
                holder.setText(R.id.tv_advertise_ads_type,item.materialMiddleList?.get(0)?.materialTypeName + "(" + item.materialMiddleList?.get(0)?.materialName +")")
            }
            holder.setText(R.id.tv_advertise_ads_time_long,"${item.timePlay}秒")
            holder.setText(R.id.tv_advertise_material_count,"共${item.materialAmount}个")
            holder.setText(R.id.tv_advertise_delivery_cycle,item.createTime)

            /**图片素材*/
            val fileInfoList = item.fileInfoList
            val iv_Imgs = listOf<ImageView>(
                    holder.getView(R.id.iv_advertise_material_one),
                    holder.getView(R.id.iv_advertise_material_two),
                    holder.getView(R.id.iv_advertise_material_three),
                    holder.getView(R.id.iv_advertise_material_four))

            /**视频播放按钮*/
            val iv_Videos = listOf<ImageView>(
                    holder.getView(R.id.iv_material_video1),
                    holder.getView(R.id.iv_material_video2),
                    holder.getView(R.id.iv_material_video3),
                    holder.getView(R.id.iv_material_video4))

            Log.i("-----------11-----", "layoutPosition:  ${holder.layoutPosition}")
            for (i in 0..3){
                iv_Imgs[i].visibility = View.INVISIBLE
            }
            for (i in 0..3){
                iv_Videos[i].visibility = View.INVISIBLE
            }
            // If the list is null, the slots and overlays hidden just above stay hidden.
            fileInfoList?.let {
                fileInfoList.forEachIndexed { index, fileInfoDTO ->
                    if (index <= 3 && fileInfoDTO != null) {
                        val imageView = iv_Imgs[index]
                        if (fileInfoDTO.fileType != null && fileInfoDTO.fileType != "") {
                            if (fileInfoDTO.fileType in Constant.VIDEO_FORMAT) {
                                iv_Videos[index].visibility = View.VISIBLE
                            }
                            Glide.with(context).load(fileInfoDTO.fileUrlView).placeholder(R.mipmap.order_material_images).into(imageView)
                            imageView.visibility = View.VISIBLE
                        }
                    }
                }
            }
        }
    }

}
