/*
 * A RecyclerView view holder that caches child views by id in a SparseArrayCompat, so only the
 * first getView for an id calls findViewById.
 */
package com.zs.zyb.ui.mine.material.view

import android.view.View

import androidx.annotation.IdRes
import androidx.collection.SparseArrayCompat
import androidx.recyclerview.widget.RecyclerView

class BaseHolder(private val item: View) : RecyclerView.ViewHolder(item) {

    private val mViews: SparseArrayCompat<View> = SparseArrayCompat()

    // Looks the view up once and caches it by id
    fun <V : View> getView(@IdRes id: Int): V {
        return (mViews[id] ?: item.findViewById<V>(id).also {
            mViews.put(id,it)
        }) as V
    }
}
