/*
 * Declares the page-side callbacks of a web view bridge, typed with the Tencent X5 SDK classes.
 * They cover the load lifecycle (start, progress, title, finish, error), navigation, the
 * JavaScript dialogs and console output. Every parameter is nullable, so implementers must handle
 * nulls.
 */
package com.bravitor.web.listener

import android.graphics.Bitmap
import com.tencent.smtt.export.external.interfaces.ConsoleMessage
import com.tencent.smtt.export.external.interfaces.JsPromptResult
import com.tencent.smtt.export.external.interfaces.JsResult
import com.tencent.smtt.export.external.interfaces.WebResourceError
import com.tencent.smtt.export.external.interfaces.WebResourceRequest
import com.tencent.smtt.sdk.WebView

/**
 * JsWebView 把 WebViewClient 与 WebChromeClient 的回调转给页面
 */
interface OnJSClientListener {
    fun onPageStarted(webView: WebView?, url: String?, bitmap: Bitmap?)

    fun onPageFinished(webView: WebView?, url: String?)

    /**
     * As with WebViewClient, returning true means the page has handled the navigation and the web
     * view should not load the URL itself.
     */
    fun shouldOverrideUrlLoading(webView: WebView?, webResourceRequest: WebResourceRequest?): Boolean

    fun onReceivedError(webView: WebView?, webResourceRequest: WebResourceRequest?, webResourceError: WebResourceError?)

    fun onProgressChanged(webView: WebView?, progress: Int)

    fun onReceivedTitle(webView: WebView?, title: String?)

    /**
     * The dialog callbacks follow WebChromeClient: returning true means the implementer answers
     * through the given result (confirm or cancel), and false lets the web view show its default
     * dialog.
     */
    fun onJsPrompt(webView: WebView?, url: String?, message: String?, defaultValue: String?, jsPromptResult: JsPromptResult?): Boolean

    fun onJsAlert(webView: WebView?, url: String?, message: String?, jsResult: JsResult?): Boolean

    fun onJsConfirm(webView: WebView?, url: String?, message: String?, jsResult: JsResult?): Boolean

    fun onJsBeforeUnload(webView: WebView?, url: String?, message: String?, jsResult: JsResult?): Boolean

    fun onConsoleMessage(consoleMessage: ConsoleMessage?): Boolean
}
