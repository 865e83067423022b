/*
 * Shows the H5 hot-circle package detail page at BASE_URL in a com.tencent.smtt WebView, with a
 * JsSDK bridge carrying a Native module. initView registers the bridge first, then loads the page
 * and listens for WebView events. onPageFinished re-injects the bridge after each load.
 * shouldOverrideUrlLoading lets the WebView follow only links whose host matches BASE_URL's host.
 * The title bar is hidden, and the remaining callbacks only log, returning false where a Boolean
 * is required.
 */
package com.zs.zyb.ui.main.advertise

import android.graphics.Bitmap
import android.net.Uri
import android.util.Log
import android.view.View

import com.tencent.smtt.export.external.interfaces.ConsoleMessage
import com.tencent.smtt.export.external.interfaces.JsPromptResult
import com.tencent.smtt.export.external.interfaces.JsResult
import com.tencent.smtt.export.external.interfaces.WebResourceError
import com.tencent.smtt.export.external.interfaces.WebResourceRequest
import com.tencent.smtt.sdk.WebView
import com.bravitor.web.listener.JsSDK
import com.bravitor.web.listener.OnJSClientListener
import com.zs.zyb.R
import com.zs.zyb.base.ToolbarBaseActivity
import com.zs.zyb.web.Native
import kotlinx.android.synthetic.main.activity_hot_circle_package_detai.*

/**
 * 广告-热圈套餐详情
 */
class HotCirclePackageDetaiActivity : ToolbarBaseActivity() ,OnJSClientListener{
    override fun initView() {
        // Has to precede loadUrl, because onPageFinished uses the lateinit mJsSDK, and reading it
        // before injectModule assigns it throws UninitializedPropertyAccessException.
        injectModule()
        webView_hot.loadUrl(BASE_URL)
        webView_hot.setJsClientListener(this)
    }

    override fun initTotalBar() {
        super.initTotalBar()
        // Runs after the base toolbar setup, so the title bar stays GONE whatever that setup did
        // to it.
        il_title_bar.visibility = View.GONE
    }
    // Assigned only in injectModule; every later use depends on initView having called it.
    lateinit var mJsSDK:JsSDK
    private fun injectModule() {
        /**
         * 注入js交互模块
         *
         * 参数一: 当前运行环境的上下文对象
         * 参数二: 需要模块进行注入的WebView容器对象
         */
        mJsSDK = JsSDK(this, webView_hot)
        mJsSDK.addJsModule(Native(this, mJsSDK))
        // register() runs only after the Native module has been added to this JsSDK.
        mJsSDK.register()
    }
    override fun onPageStarted(webView: WebView?, url: String?, bitmap: Bitmap?) {
        Log.i(TAG, "onPageStarted: ")
    }

    override fun onPageFinished(webView: WebView?, url: String?) {
        Log.i(TAG, "onPageFinished: ")
        // Fires for every completed load, so inject is repeated for each page the WebView
        // finishes.
        mJsSDK.inject()
    }

    override fun onReceivedTitle(webView: WebView?, title: String?) {
        Log.i(TAG, "onReceivedTitle: ")
    }

    override fun shouldOverrideUrlLoading(
        webView: WebView?,
        webResourceRequest: WebResourceRequest?
    ): Boolean {
        Log.i(TAG, "shouldOverrideUrlLoading: ")
        // Only host equality matters here. A request to BASE_URL's host on any port or path yields
        // false and is loaded in place. Any other host, or a missing request or URL, yields true.
        return webResourceRequest?.url?.host != Uri.parse(BASE_URL).host
    }

    override fun onProgressChanged(webView: WebView?, progress: Int) {
        Log.i(TAG, "onProgressChanged: ")
    }

    override fun onConsoleMessage(p0: ConsoleMessage?): Boolean {
        Log.i(TAG, "onConsoleMessage: ")
        return false
    }

    override fun onJsPrompt(
        webView: WebView?,
        url: String?,
        message: String?,
        defaultValue: String?,
        jsPromptResult: JsPromptResult?
    ): Boolean {
        Log.i(TAG, "onJsPrompt: ")
        return false
    }

    override fun onJsAlert(
        webView: WebView?,
        url: String?,
        message: String?,
        jsResult: JsResult?
    ): Boolean {
        Log.i(TAG, "onJsAlert: ")
        return false
    }

    override fun onJsConfirm(
        webView: WebView?,
        url: String?,
        message: String?,
        jsResult: JsResult?
    ): Boolean {
        Log.i(TAG, "onJsConfirm: ")
        return false
    }

    override fun onJsBeforeUnload(
        webView: WebView?,
        url: String?,
        message: String?,
        jsResult: JsResult?
    ): Boolean {
        Log.i(TAG, "onJsBeforeUnload: ")
        return false
    }

    override fun onReceivedError(
        webView: WebView?,
        webResourceRequest: WebResourceRequest?,
        webResourceError: WebResourceError?
    ) {
        Log.i(TAG, "onReceivedError: ")
    }

    companion object {
        val TAG = HotCirclePackageDetaiActivity::class.simpleName
        /**
         * Unlike the other screen's constant, this is a plain val. The part after '#' is the URL
         * fragment, and only the host of this URL is compared in shouldOverrideUrlLoading.
         */
        val BASE_URL="https://203.0.113.10:8010/h5/#/advert/hotCirclePackageDetail"
    }
    override fun getLayoutId(): Int {
        return R.layout.activity_hot_circle_package_detai
    }
}
