/*
 * Turns a list of BarterOrderBean into RecyclerView rows. onCreateViewHolder inflates the item
 * layout and the ViewHolder looks up its three views once, then onBindViewHolder fills them for
 * each position.
 */
package com.zs.zyb.ui.mine.order

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zs.zyb.R

class BarterOrderAllAdapter(private var orderList: List<BarterOrderBean>) :
    RecyclerView.Adapter<BarterOrderAllAdapter.ViewHolder>() {
     override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view =
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_activity_barter_order, parent, false)
        return ViewHolder(view)

    }

    override fun getItemCount() = orderList.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Every row shows the same bundled image, because orderUrl is not read; only the order
        // number and product name come from the bean.
        holder.imageView.setImageResource(R.mipmap.barter_spot)
        holder.tv_barter_order_no.text = orderList[position].orderNo
        holder.tv_barter_order_name.text = orderList[position].orderProductName
    }

    /**
     * Caches the views found at creation, so binding does no lookups.
     */
    class ViewHolder constructor(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        val imageView: ImageView = itemView.findViewById(R.id.iv_barter_order_shop)
        val tv_barter_order_no: TextView = itemView.findViewById(R.id.tv_barter_order_no)
        val tv_barter_order_name: TextView = itemView.findViewById(R.id.tv_barter_order_shop_name)
    }
}
