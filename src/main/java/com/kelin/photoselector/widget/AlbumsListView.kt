/*
 * A RecyclerView whose measured height is capped at 60% of the screen height while keeping the
 * parent's measure mode.
 */
package com.kelin.photoselector.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class AlbumsListView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RecyclerView(context, attrs, defStyleAttr) {
    /**
     * Example: on a 2000-pixel-tall screen, a 1500-pixel height spec becomes 1200, while a
     * 900-pixel spec stays 900.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // 高度最多为屏幕高度的 60%
        super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(
                Math.min(View.MeasureSpec.getSize(heightMeasureSpec), (context.resources.displayMetrics.heightPixels * 0.6).toInt()),
                View.MeasureSpec.getMode(heightMeasureSpec)))
    }
}
