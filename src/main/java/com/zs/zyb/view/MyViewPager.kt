/*
 * A ViewPager whose drag handling can be switched off and whose one-argument setCurrentItem uses a
 * configurable animation flag.
 */
package com.zs.zyb.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

/**
 * ViewPager that can be kept from scrolling by hand and from animating page changes.
 */
class MyViewPager @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ViewPager(context, attrs) {

    private var canScroll = true
    private var smoothScroll = true

    fun setCanScroll(canScroll: Boolean) {
        this.canScroll = canScroll
    }

    fun setSmoothScroll(smoothScroll: Boolean) {
        this.smoothScroll = smoothScroll
    }

    /**
     * When canScroll is false, both touch hooks return false. Touches then go to the children, and
     * the pager never moves by drag.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean = canScroll && super.onInterceptTouchEvent(ev)

    override fun onTouchEvent(ev: MotionEvent): Boolean = canScroll && super.onTouchEvent(ev)

    /**
     * Only this overload is redirected; setCurrentItem(item, smooth) still uses the flag it is
     * given.
     */
    override fun setCurrentItem(item: Int) {
        super.setCurrentItem(item, smoothScroll)
    }
}
