/*
 * Inflates an item_shopping_cart_detail row per cart item. Binding only attaches a click listener
 * that hands that row's item to the callback.
 */
package com.zs.zyb.ui.main.barter.shopping

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.zs.zyb.R

class ShoppingCartAdapter (
    var context: Context?, private val items: List<ShoppingCartDean>,
    private val itemClickListener: (ShoppingCartDean) -> Unit
) : RecyclerView.Adapter<ShoppingCartAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_shopping_cart_detail, parent, false)
        // The holder gets the adapter's own context, which may be null, not parent.context.
        return ViewHolder(context, itemView, itemClickListener)
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(items[position])
    }

    class ViewHolder(
        var context: Context?, val view: View,
        val itemClickListener: (ShoppingCartDean) -> Unit
    ) : RecyclerView.ViewHolder(view) {
        fun bind(dean: ShoppingCartDean) {
            // The listener is replaced on every bind, so a recycled row reports its current item
            // rather than the first one bound.
            view.setOnClickListener { itemClickListener(dean) }
        }
    }
}
