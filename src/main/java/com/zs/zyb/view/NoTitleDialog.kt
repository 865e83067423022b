/*
 * Shows a caller-supplied view as a dialog in the given style, sizes the window through dip2px
 * when width or height is positive, and centers it. setOnDialogListener later routes the negative
 * and positive buttons to a DialogListener.
 */
package com.zs.zyb.view

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.Button
import com.zs.zyb.R
import com.zs.zyb.dip2px
import com.zs.zyb.listener.DialogListener

class NoTitleDialog(context: Context,
                    view: View,
                    styleId: Int,
                    width: Float,
                    height: Float) : Dialog(context, styleId) {

    init {
        setContentView(view)

        // 设置dialog大小
        val window = window
        val attributes = window?.attributes
        // A zero or negative width or height keeps the window's current dimension.
        if (width > 0 && attributes != null) {
            attributes.width = view.dip2px(context, width)
        }
        if (height > 0 && attributes != null) {
            attributes.height = view.dip2px(context, height)
        }

        // 设置显示的位置
        attributes?.gravity = Gravity.CENTER
        window?.attributes = attributes

        // This lookup has no null check, so the view must contain btn_negative_dilog. The handler
        // set here does nothing until setOnDialogListener replaces it.
        view.findViewById<Button>(R.id.btn_negative_dilog).setOnClickListener {
        }
    }

    // 设置按钮的回调事件
    fun setOnDialogListener(listener: DialogListener?) {
        // A null listener leaves the existing click handlers in place.
        listener?.let {
            val negativeBtn = findViewById<Button>(R.id.btn_negative_dilog)
            negativeBtn?.setOnClickListener { listener.negative() }

            val positiveBtn = findViewById<Button>(R.id.btn_positive_dilog)
            positiveBtn?.setOnClickListener { listener.positive() }
        }
    }
}
