/*
 * Shows the H5 page at BASE_URL in a com.tencent.smtt WebView and bridges it to native code
 * through JsSDK. initView builds mJsSDK with a Native module and registers it, then loads the page
 * and sets this activity as the JS client listener. Every finished page load calls mJsSDK.inject
 * again, and shouldOverrideUrlLoading decides which navigations the WebView loads by comparing
 * hosts. The toolbar's title bar is hidden, and the other callbacks only log and return false.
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
import kotlinx.android.synthetic.main.activity_choose_goods.*

/**
 * 精选商品-智能投放
 */
class ChooseGoodsActivity : ToolbarBaseActivity() ,OnJSClientListener{
    override fun initView() {
        Log.i(TAG, "initView: ")
        // Must come before loadUrl. onPageFinished reads the lateinit mJsSDK, which throws
        // UninitializedPropertyAccessException if injectModule has not set it yet.
        injectModule()
        webView_choose_goods.loadUrl(BASE_URL)
        webView_choose_goods.setJsClientListener(this)
    }

    override fun initTotalBar() {
        super.initTotalBar()
        // Set after super.initTotalBar(), so this assignment overrides whatever visibility the
        // base setup gave the title bar.
        il_title_bar.visibility = View.GONE
    }
    lateinit var mJsSDK:JsSDK
    private fun injectModule() {
        /**
         * 注入js交互模块
         *
         * 参数一: 当前运行环境的上下文对象
         * 参数二: 需要模块进行注入的WebView容器对象
         */
        mJsSDK = JsSDK(this, webView_choose_goods)
        // The module is added before register() is called, and Native is handed this same mJsSDK
        // instance.
        mJsSDK.addJsModule(Native(this, mJsSDK))
        mJsSDK.register()
    }
    override fun onPageStarted(webView: WebView?, url: String?, bitmap: Bitmap?) {
        Log.i(TAG, "onPageStarted: ")
    }

    override fun onPageFinished(webView: WebView?, url: String?) {
        Log.i(TAG, "onPageFinished: ")
        // Called on every finished load, not only the first, so each new page or reload in this
        // WebView triggers inject again.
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
        // Returns false, so the WebView loads the request itself, only when the request host
        // equals BASE_URL's host. Port and path are not compared, so the same host on another port
        // still loads. A different host, or a null request or URL, gives true.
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
        val TAG = ChooseGoodsActivity::class.simpleName
        /**
         * The route follows '#', so Uri.parse treats it as the fragment rather than the path. Only
         * this URL's host feeds the check in shouldOverrideUrlLoading.
         */
        const val BASE_URL="https://203.0.113.10:9080/h5/#/advert/smartThrowIn"
    }
    override fun getLayoutId(): Int {
        return R.layout.activity_choose_goods
    }
}
