/*
 * Reserves space for a thin divider after each list item and then paints it. getItemOffsets adds
 * room at the bottom or right of every child, and onDraw fills that room across the parent's width
 * or height, inside its padding.
 */
package com.selnero.wants.recyclerview.util

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * A 1px light-gray line between items: orientation 0 puts it under each row of a vertical list,
 * any other value after each item of a horizontal list.
 */
class RecycleViewDivider @JvmOverloads constructor(context: Context, private val orientation: Int = 0) :
    RecyclerView.ItemDecoration() {
    private val size = 1
    private val paint = Paint().apply { color = Color.parseColor("#EEEEEE") }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // The offset must equal size, or the drawn line would overlap the child or leave a gap.
        // With size 1, each row of a vertical list grows one pixel at its bottom.
        if (orientation == 0) outRect.set(0, 0, 0, size) else outRect.set(0, 0, size, 0)
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            if (orientation == 0) {
                val top = child.bottom.toFloat()
                // onDraw paints beneath the children, so the line only shows in the offset gap;
                // the last child gets one too.
                c.drawRect(parent.paddingLeft.toFloat(), top, (parent.width - parent.paddingRight).toFloat(), top + size, paint)
            } else {
                val left = child.right.toFloat()
                c.drawRect(left, parent.paddingTop.toFloat(), left + size, (parent.height - parent.paddingBottom).toFloat(), paint)
            }
        }
    }
}
