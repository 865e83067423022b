package com.selnero.wants.recyclerview.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * Adapter over a list with one row layout; subclasses fill each row in bindView. The list is read
 * live, so after changing it call notifyDataSetChanged.
 */
abstract class RecyclerAdapterList<T>(
    private val context: Context,
    private val list: List<T>,
    private val layoutId: Int
) : RecyclerView.Adapter<BaseViewHolder>() {

    abstract fun bindView(viewHolder: BaseViewHolder, bean: T, position: Int)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder =
        BaseViewHolder(LayoutInflater.from(context).inflate(layoutId, parent, false))

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        bindView(holder, list[position], position)
    }

    override fun getItemCount(): Int = list.size
}
