package com.zs.zyb.web

import android.os.Looper
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowWebView

/** The X5 WebView runs on a system WebView here; Robolectric records what that one is given. */
val JsWebView.recorded: ShadowWebView get() = shadowOf(view as android.webkit.WebView)

/** The bridge module the screen registered, as the page sees it. */
val JsWebView.native: Native get() = recorded.getJavascriptInterface(MODULE_NATIVE) as Native

/** Runs the main looper until the condition holds (network answers arrive from another thread). */
fun idleUntil(condition: () -> Boolean) {
    repeat(100) {
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return
        Thread.sleep(50)
    }
    assertTrue(condition())
}
