/*
 * Shows a grey circle at the end edge while the field has text, and treats a tap on that strip as
 * a clear. The TextWatcher adds or removes the drawable, and onTouchEvent consumes the tap only
 * while the drawable is present.
 */
package com.zs.zyb.view

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatEditText

/**
 * EditText with a clear button at its end while it has text; a tap on the button empties it.
 */
class ClearEditText @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = android.R.attr.editTextStyle
) : AppCompatEditText(context, attrs, defStyleAttr) {

    private val clearDrawable = GradientDrawable().apply {
        shape = GradientDrawable.OVAL
        setColor(0xFFBBBBBB.toInt())
        // Converts 16dp to pixels, for example 32 px at density 2.0. The bounds must be set
        // because setCompoundDrawablesRelative draws the drawable at its own bounds.
        val size = (16 * resources.displayMetrics.density).toInt()
        setBounds(0, 0, size, size)
    }

    init {
        addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) = showClear(!s.isNullOrEmpty())
        })
    }

    private fun showClear(show: Boolean) {
        val d = compoundDrawablesRelative
        // Only the end slot changes; the start, top and bottom drawables are passed back
        // unchanged.
        setCompoundDrawablesRelative(d[0], d[1], if (show) clearDrawable else null, d[3])
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // totalPaddingEnd includes the drawable width, measured here from the right edge. Clearing
        // the text fires afterTextChanged, which then removes the button.
        if (event.action == MotionEvent.ACTION_UP && compoundDrawablesRelative[2] != null &&
            event.x >= width - totalPaddingEnd
        ) {
            text?.clear()
            return true
        }
        return super.onTouchEvent(event)
    }
}
