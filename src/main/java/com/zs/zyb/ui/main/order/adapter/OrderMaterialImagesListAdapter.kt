/*
 * Shows a list of image strings in a RecyclerView, one row per string. onCreateViewHolder inflates
 * the row layout and keeps its image view in a ViewHolder. onBindViewHolder gives the string at
 * that row's position to Glide, which loads it into that image view. The item count is the size of
 * the list passed in at construction.
 */
package com.zs.zyb.ui.main.order.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.zs.zyb.R

class OrderMaterialImagesListAdapter(private var images: List<String>) : RecyclerView.Adapter<OrderMaterialImagesListAdapter.ViewHolder>() {

    private val mIcons: IntArray = intArrayOf(R.mipmap.order_material_images, R.mipmap.order_material_images, R.mipmap.order_material_images)

    /**
     * ViewHolder
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val imageView: ImageView = itemView.findViewById(R.id.iv_order_material_list)
    }

    //加载布局
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OrderMaterialImagesListAdapter.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_order_material_list, parent, false)
        return OrderMaterialImagesListAdapter.ViewHolder(view)
    }

    //设置数据
    override fun onBindViewHolder(holder: OrderMaterialImagesListAdapter.ViewHolder, position: Int) {
        // A recycled row's ImageView is reused, and loading into it with Glide replaces any
        // request still pending for that view.
        Glide.with(holder.itemView)
                .load(images[position])
                .into(holder.imageView)
    }

    //数量
    override fun getItemCount(): Int {
        return images.size
    }

}
