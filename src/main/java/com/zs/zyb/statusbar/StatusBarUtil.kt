/*
 * Styles the status bar by setting system UI flags on the decor view. Each call replaces the whole
 * flag set rather than adding to it.
 */
package com.zs.zyb.statusbar

import android.app.Activity
import android.graphics.Color
import android.view.View

/**
 * 透明状态栏与状态栏颜色
 */
object StatusBarUtil {
    /**
     * 内容延伸到状态栏下；[lightMode] 为 true 时状态栏文字用深色
     */
    fun translucentStatusBar(activity: Activity, lightMode: Boolean) {
        var flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        if (lightMode) flags = flags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        activity.window.decorView.systemUiVisibility = flags
        activity.window.statusBarColor = Color.TRANSPARENT
    }

    /**
     * 状态栏设为 [color]，浅色背景时状态栏文字用深色
     */
    fun setStatusBarLightMode(activity: Activity, color: Int) {
        activity.window.statusBarColor = color
        // Perceived brightness with weights 0.299, 0.587 and 0.114. White gives 255 and gets dark
        // text, while (33,150,243) gives about 125.6 and keeps light text.
        val light = Color.red(color) * 0.299 + Color.green(color) * 0.587 + Color.blue(color) * 0.114 > 186
        activity.window.decorView.systemUiVisibility =
            if (light) View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR else 0
    }
}
