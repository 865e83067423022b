/*
 * Dialog that shows a layout resource centred in its window, sized in pixels or by wrap-content.
 */
package com.bravitor.widget

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.WindowManager
import com.zs.zyb.R

class AppDialog(
    context: Context,
    layoutRes: Int,
    width: Int,
    height: Int ,
    style: Int = R.style.BaseAppDialog
) : Dialog(context, style) {
    init {
        setContentView(layoutRes)

        window?.let {
            val params = it.attributes

            // A width or height of zero or less, such as 0 or -1, falls back to WRAP_CONTENT, and
            // if window is null no sizing or gravity is applied.
            params.width = if (width > 0) width else WindowManager.LayoutParams.WRAP_CONTENT

            params.height = if (height > 0) height else WindowManager.LayoutParams.WRAP_CONTENT

            params.gravity = Gravity.CENTER
            it.attributes = params
        }

    }
}
