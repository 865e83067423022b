/*
 * A frame layout that inflates a checkable text label and a checkable image mark and passes calls
 * on to them. With check-all on, set by XML attribute or by openCheckAll, a tap on the image
 * toggles it, runs this view's click handling, and sends the image's new state to the
 * OnCheckedTypeChangeListener.
 */
package com.zs.zyb.ui.mine.material.view

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import com.zs.zyb.R

class IndustrySelectButton : FrameLayout {

    private var tv: TextViewCheckBox? = null
    private var img: ImageViewCheckBox? = null
    private var isOpenCheckAll = false
    private var listener: OnCheckedTypeChangeListener? = null

    constructor(context: Context) : this(context, null)

    /**
     * Attribute index 0 is the check-all flag. The one-argument constructor comes here with no
     * attributes, so both inflate the layout.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.IndustrySelectButton)
        isOpenCheckAll = typedArray.getBoolean(0, false)
        typedArray.recycle()
        initView()
    }

    private fun initView() {
        // Passing this as the root attaches the inflated children to this frame, so the lookups
        // below search inside it.
        val root = LayoutInflater.from(context).inflate(R.layout.view_industry_select_button, this)
        tv = root.findViewById(R.id.tv_content)
        img = root.findViewById(R.id.img_frame)
        if (isOpenCheckAll) {
            img!!.setOnClickListener(object : OnClickListener {
                override fun onClick(v: View?) {
                    // The listener receives the flipped value, because toggle changes the flag
                    // before isChecked is read.
                    img!!.toggle()
                    performClick()
                    listener?.onCheckedTypeChange(img!!.isChecked)
                }
            })
        }
    }

    fun openCheckAll(isCheckAll: Boolean) {
        // When the value is unchanged this returns early, so the click listener is not replaced
        // needlessly.
        if (isOpenCheckAll == isCheckAll) return
        if (isCheckAll) {
            img!!.setOnClickListener(object : OnClickListener {
                override fun onClick(v: View?) {
                    img!!.toggle()
                    performClick()
                    listener?.onCheckedTypeChange(img!!.isChecked)
                }
            })
        } else {
            // Clearing the listener stops image taps from reaching this view's click handling and
            // the type listener.
            img!!.setOnClickListener(null)
        }
        isOpenCheckAll = isCheckAll
    }

    fun setText(text: String?) {
        tv?.text = text
    }

    fun setTextColor(colors: ColorStateList?) {
        tv?.setTextColor(colors)
    }

    fun setChecked(checked: Boolean) {
        tv?.isChecked = checked
    }

    /**
     * This goes through ImageViewCheckBox.setChecked, so the mark redraws and that view's own
     * listener fires, but this view's OnCheckedTypeChangeListener is not called.
     */
    fun checked(checked: Boolean) {
        img?.isChecked = checked
    }

    fun setOnCheckedTypeChangeListener(listener: OnCheckedTypeChangeListener) {
        this.listener = listener
    }

    interface OnCheckedTypeChangeListener {
        fun onCheckedTypeChange(isChecked: Boolean)
    }
}
