/*
 * A text view that implements Checkable in the same way as ImageViewCheckBox. It keeps a checked
 * flag, merges android:state_checked into its drawable state while checked, and tells one optional
 * listener about changes made through setChecked.
 */
package com.zs.zyb.ui.mine.material.view

import android.content.Context
import android.util.AttributeSet
import android.widget.Checkable

import androidx.appcompat.widget.AppCompatTextView

class TextViewCheckBox : AppCompatTextView, Checkable {

    private var mChecked = false
    private val CHECKED_STATE_SET = intArrayOf(android.R.attr.state_checked)

    private var listener: OnCheckedChangeListener? = null

    constructor(context: Context?) : super(context!!)
    constructor(context: Context?, attrs: AttributeSet?) : super(context!!, attrs)

    override fun isChecked(): Boolean = mChecked

    /**
     * This only flips the flag, with no redraw and no listener call.
     */
    override fun toggle() {
        mChecked = !mChecked
    }

    /**
     * This redraws like setChecked but never calls the listener, so a starting state can be shown
     * without a callback.
     */
    fun setDefaultCheckedType(checked: Boolean) {
        if (mChecked != checked) {
            mChecked = checked
            refreshDrawableState()
        }
    }

    override fun setChecked(checked: Boolean) {
        if (mChecked != checked) {
            mChecked = checked
            refreshDrawableState()
            listener?.onCheckedChangeListener(this, checked)
        }
    }

    override fun onCreateDrawableState(extraSpace: Int): IntArray {
        // One extra slot holds the checked state merged below.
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
        fun onCheckedChangeListener(view: TextViewCheckBox, isChecked: Boolean)
    }
}
