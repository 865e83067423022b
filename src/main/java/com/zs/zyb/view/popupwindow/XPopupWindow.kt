/*
 * Wraps PopupWindow with one-time setup, background dimming and enter and exit animations. Both
 * show methods call beforeShow, which on the first show applies the animation style and runs
 * initData and then initViews; on every show it dims the host activity. afterShow then starts the
 * enter animation on the parent node. dismiss starts the exit animation and resets the host
 * window's alpha to 1.
 */
package com.zs.zyb.view.popupwindow

import android.animation.Animator
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.widget.PopupWindow

/**
 * PopupWindow built from a layout. Subclasses give the layout, the node their animations run on,
 * and how the window behind dims while the popup shows. They are set up on first show.
 */
abstract class XPopupWindow(private val context: Context, w: Int, h: Int) : PopupWindow(w, h) {
    val TAG: String = javaClass.simpleName

    /**
     * This runs during construction, before any subclass field is initialised, so getLayoutId must
     * not read subclass state.
     */
    private val rootView: View = LayoutInflater.from(context).inflate(getLayoutId(), null)
    /**
     * A value of 1 means no dimming unless setShowingBackgroundAlpha lowers it; 0.5, for example,
     * halves the host window's opacity.
     */
    private var showingAlpha = 1f
    private var prepared = false

    init {
        contentView = rootView
        isFocusable = true
        isOutsideTouchable = true
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    abstract fun initData()
    abstract fun getLayoutId(): Int
    abstract fun getLayoutParentNodeId(): Int
    abstract fun initViews()
    abstract fun startAnim(view: View): Animator?
    abstract fun exitAnim(view: View): Animator?
    abstract fun animStyle(): Int

    fun setShowingBackgroundAlpha(alpha: Float) {
        showingAlpha = alpha
    }

    fun <T : View> findViewById(id: Int): T? = rootView.findViewById(id)

    private fun beforeShow() {
        if (!prepared) {
            prepared = true
            // -1 keeps PopupWindow's default animation style.
            if (animStyle() != -1) animationStyle = animStyle()
            initData()
            initViews()
        }
        // The alpha is applied on every show, not only the first, so a value changed between shows
        // takes effect.
        setWindowAlpha(showingAlpha)
    }

    private fun afterShow() {
        // Runs after the window is attached. A missing node or a null animator skips the
        // animation.
        findViewById<View>(getLayoutParentNodeId())?.let { startAnim(it)?.start() }
    }

    override fun showAtLocation(parent: View, gravity: Int, x: Int, y: Int) {
        beforeShow()
        super.showAtLocation(parent, gravity, x, y)
        afterShow()
    }

    override fun showAsDropDown(anchor: View, xoff: Int, yoff: Int, gravity: Int) {
        beforeShow()
        super.showAsDropDown(anchor, xoff, yoff, gravity)
        afterShow()
    }

    override fun dismiss() {
        findViewById<View>(getLayoutParentNodeId())?.let { exitAnim(it)?.start() }
        super.dismiss()
        // The host alpha is reset to 1 even when showingAlpha was never changed.
        setWindowAlpha(1f)
    }

    /**
     * Only acts when context is an Activity; any other context means no dimming.
     */
    private fun setWindowAlpha(alpha: Float) {
        (context as? Activity)?.window?.let { window ->
            window.attributes = window.attributes.apply { this.alpha = alpha }
        }
    }
}
