package com.zs.zyb.ui.main.barter.decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

/**
 * Even gaps of [spacing] pixels between the cells of a grid with [spanCount] columns and around it.
 */
class GridItemDecoration(private val spanCount: Int, private val spacing: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        // A staggered grid places each cell in its own span; other grids go by position.
        val params = view.layoutParams
        val column = if (params is StaggeredGridLayoutManager.LayoutParams && params.spanIndex >= 0) {
            params.spanIndex
        } else {
            position % spanCount
        }
        outRect.left = spacing - column * spacing / spanCount
        outRect.right = (column + 1) * spacing / spanCount
        if (position < spanCount) {
            outRect.top = spacing
        }
        outRect.bottom = spacing
    }
}
