/*
 * Splits the spacing so every column keeps the same width: a cell's left and right insets always
 * add up to spacing, and edge cells get a full spacing on their outer side.
 */
package com.zs.zyb.ui.main.barter.decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

/**
 * Even gaps of [spacing] px around the cells of a [spanCount]-column grid (grid or staggered).
 */
class GridItemDecoration(private val spanCount: Int, private val spacing: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        val lp = view.layoutParams
        val column = if (lp is StaggeredGridLayoutManager.LayoutParams) lp.spanIndex else position % spanCount
        // With spanCount 3 and spacing 30, columns 0, 1 and 2 get left 30, 20, 10 and right 10,
        // 20, 30, so every gap between cells totals 30.
        outRect.left = spacing - column * spacing / spanCount
        outRect.right = (column + 1) * spacing / spanCount
        if (position < spanCount) {
            outRect.top = spacing
        }
        outRect.bottom = spacing
    }
}
