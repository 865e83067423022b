/*
 * An image view that implements Checkable. It keeps a checked flag and adds android:state_checked
 * to its drawable state while checked, so selector drawables can react, and it reports changes
 * made through setChecked to one optional listener.
 */
package com.zs.zyb.ui.mine.material.view

import android.content.Context
import android.util.AttributeSet
import android.widget.Checkable

import androidx.appcompat.widget.AppCompatImageView

class ImageViewCheckBox : AppCompatImageView, Checkable {

    private var mChecked = false
    private val CHECKED_STATE_SET = intArrayOf(android.R.attr.state_checked)

    private var listener: OnCheckedChangeListener? = null

    constructor(context: Context?) : super(context!!)
    constructor(context: Context?, attrs: AttributeSet?) : super(context!!, attrs)

    override fun isChecked(): Boolean = mChecked

    /**
     * This only flips the flag: unlike setChecked, it neither refreshes the drawable state nor
     * calls the listener.
     */
    override fun toggle() {
        mChecked = !mChecked
    }

    override fun setChecked(checked: Boolean) {
        // An equal value returns early, so the listener hears only real changes.
        if (mChecked != checked) {
            mChecked = checked
            refreshDrawableState()
            listener?.onCheckedChangeListener(this, checked)
        }
    }

    override fun onCreateDrawableState(extraSpace: Int): IntArray {
        // One extra slot leaves room for the checked state merged below.
        val drawableState = super.onCreateDrawableState(extraSpace + 1)
        if (isChecked) {
            mergeDrawableStates(drawableState, CHECKED_STATE_SET)
        }
        return drawableState
    }

    fun setOnCheckedChangeListener(listener: OnCheckedChangeListener) {
        this.listener = listener
    }

    interface OnCheckedChangeListener {
        fun onCheckedChangeListener(view: ImageViewCheckBox, isChecked: Boolean)
    }

}
