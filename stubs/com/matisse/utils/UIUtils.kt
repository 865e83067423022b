// Stand-in for com.matisse.utils.UIUtils (Matisse picker, Kotlin fork; served by no registry).
package com.matisse.utils

import android.content.Context

object UIUtils {
    /** dp to pixels for the screen's density, rounded. */
    @JvmStatic
    fun dp2px(context: Context, dp: Float): Int = (dp * context.resources.displayMetrics.density + 0.5f).toInt()
}
