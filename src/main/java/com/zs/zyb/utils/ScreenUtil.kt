/*
 * Either sets the status bar colour or lays the content out behind a transparent status bar.
 */
package com.zs.zyb.utils

import android.app.Activity
import android.view.View
import android.view.WindowManager

/**
 * 状态栏颜色与全屏
 */
object ScreenUtil {
    fun setStatusBarColor(color: Int, activity: Activity) {
        // This flag makes the window draw the bar background itself. Without it, statusBarColor
        // has no visible effect.
        activity.window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        activity.window.statusBarColor = color
    }

    fun fullScreen(activity: Activity) {
        // This assignment replaces any system UI flags already set rather than adding to them.
        activity.window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        activity.window.statusBarColor = android.graphics.Color.TRANSPARENT
    }
}
