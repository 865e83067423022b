package com.zs.zyb.web

import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowWebView

/** The X5 WebView runs on a system WebView here; Robolectric records what that one is given. */
val JsWebView.recorded: ShadowWebView get() = shadowOf(view as android.webkit.WebView)

/** The bridge module the screen registered, as the page sees it. */
val JsWebView.native: Native get() = recorded.getJavascriptInterface(MODULE_NATIVE) as Native

