/*
 * Binds promotion groups to selectable rows. Each row takes a selected or unselected frame and
 * icon from item.isChecked and a status label from item.status. It also shows the same name,
 * material, time and preview fields as the reviewing list. Selection lives in each PromoteGroupVo,
 * so code that toggles isChecked must have the adapter rebind the row before the new look appears.
 * Previews fill at most four slots, with a video icon over video files.
 */
package com.zs.zyb.ui.mine.material.adapter

import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zs.zyb.Constant
import com.zs.zyb.R
import com.zs.zyb.net.bean.material.PromoteGroupVo
import com.zs.zyb.utils.SPUtil

class SelectProGroupAdapter(resId: Int, datas: ArrayList<PromoteGroupVo>): BaseQuickAdapter<PromoteGroupVo, BaseViewHolder>(resId, datas){
    override fun convert(holder: BaseViewHolder, item: PromoteGroupVo) {
        SPUtil.get(context, "pos", -1)
        // Both branches set the background and the icon, so a reused row never keeps the look of
        // the item it showed before.
        if (item.isChecked) {
            holder.itemView.findViewById<ConstraintLayout>(R.id.cl_rv_select_group).setBackgroundResource(R.drawable.shape_select_group_unselected)
            holder.itemView.findViewById<ImageView>(R.id.iv_group_select_status).setImageResource(R.mipmap.pro_group_selected)
        }else{
            holder.itemView.findViewById<ConstraintLayout>(R.id.cl_rv_select_group).setBackgroundResource(R.drawable.material_add_select_type)
            holder.itemView.findViewById<ImageView>(R.id.iv_group_select_status).setImageResource(R.mipmap.pro_group_unselect)
        }
        holder.setText(R.id.tv_advertise_ds_name, item.promoteGroupName)
        // Only the three group constants and the value 9 set a status text, and any other status
        // sets nothing in this call.
        when (item.status) {
            PromoteGroupVo.GROUP_REVIEWING -> {
                holder.setText(R.id.tv_advertise_status, "审核中")
            }
            PromoteGroupVo.GROUP_REVIEWED -> {
                holder.setText(R.id.tv_advertise_status, "已审核")
            }
            PromoteGroupVo.GROUP_REVIEW_FAIL -> {
                holder.setText(R.id.tv_advertise_status, "未通过")
            }
            9 -> {
                holder.setText(R.id.tv_advertise_status, "下架")
            }
        }
        // The ads type text comes only from the first entry of materialMiddleList and is set only
        // when that list has at least one entry.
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
        // These overlay ids differ from the reviewing row's, so this layout needs its own _select
        // views.
        val imagevideoarr = arrayOf(
            holder.getView<ImageView>(R.id.iv_material_video_select),
            holder.getView<ImageView>(R.id.iv_material_video2_select),
            holder.getView<ImageView>(R.id.iv_material_video3_select),
            holder.getView<ImageView>(R.id.iv_material_video4_select)
        )
        // Every preview and overlay starts INVISIBLE for this bind, and slots are then shown one
        // by one. A group with six files fills slots one to four and skips the last two, while a
        // null entry leaves its slot hidden.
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
