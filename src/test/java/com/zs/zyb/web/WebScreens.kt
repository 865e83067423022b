package com.zs.zyb.web

import android.net.Uri
import com.tencent.smtt.export.external.interfaces.WebResourceRequest
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowWebView

/** The X5 WebView runs on a system WebView here; Robolectric records what that one is given. */
val JsWebView.recorded: ShadowWebView get() = shadowOf(view as android.webkit.WebView)

/** The bridge module the screen registered, as the page sees it. */
val JsWebView.native: Native get() = recorded.getJavascriptInterface(MODULE_NATIVE) as Native


/** A link the page follows, as the WebView asks about it. */
fun request(url: String): WebResourceRequest = object : WebResourceRequest {
    override fun getUrl(): Uri = Uri.parse(url)
    override fun isForMainFrame() = true
    override fun isRedirect() = false
    override fun hasGesture() = true
    override fun getMethod() = "GET"
    override fun getRequestHeaders() = emptyMap<String, String>()
}
