/*
 * Popup built on XPopupWindow that gives the calendar layout and its parent node id, and sets the
 * showing background alpha to 0.3 in initData. It adds no views and supplies no custom animators.
 */
package com.zs.zyb.view.popupwindow.popup

import android.animation.Animator
import android.content.Context
import android.view.View

import com.zs.zyb.R
import com.zs.zyb.calendar.CalendarView
import com.zs.zyb.view.popupwindow.XPopupWindow

class CalendarPopupWindow(ctx: Context, w: Int, h: Int) : XPopupWindow(
    ctx,
    w,
    h
) {

    private var calendar:CalendarView? = null

    override fun initData() {
        setShowingBackgroundAlpha(0.3F)
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_popupwindow_calendar
    }

    override fun getLayoutParentNodeId(): Int {
        return R.id.ll_calendar
    }

    override fun initViews() {

    }

    /**
     * Null here gives no entry animator, and exitAnim below does the same for exit.
     */
    override fun startAnim(view: View): Animator? {
        return null
    }

    override fun exitAnim(view: View): Animator? {
        return null
    }

    override fun animStyle(): Int {
        return -1
    }
}
