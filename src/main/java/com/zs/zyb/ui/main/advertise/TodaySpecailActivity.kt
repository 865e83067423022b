/*
 * Shows the today's-special price H5 page in a JsWebView with the title bar hidden, connected to
 * native code through a JsSDK bridge. initView logs, builds the bridge, loads the page and
 * registers this activity as the JS client listener, in that order. Of the listener callbacks,
 * onPageFinished re-injects the bridge and shouldOverrideUrlLoading checks the host. The other
 * callbacks only log. The bridge field is lateinit and becomes valid only once injectModule has
 * run.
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
import com.zs.zyb.web.JsWebView
import com.zs.zyb.web.Native

/**
 * 今日特价页面
 */
class TodaySpecailActivity : ToolbarBaseActivity() , OnJSClientListener {

    companion object {
        val TAG = TodaySpecailActivity::class.simpleName
        /**
         * Only its host matters to shouldOverrideUrlLoading; the route after # selects the page
         * inside the H5 app.
         */
        val BASE_URL = "https://203.0.113.10:8010/h5/#/tradeCoin/nowPrice"
    }

    /**
     * Assigned in injectModule during initView; touching it before that throws because it is
     * lateinit.
     */
    lateinit var mJsSDK: JsSDK
    override fun initView() {
        Log.i(TAG, "initView: ")
        // Must come before loadUrl, so the bridge exists by the time page callbacks call inject on
        // it.
        injectModule()
        findViewById<JsWebView>(R.id.webView_today).loadUrl(BASE_URL)
        findViewById<JsWebView>(R.id.webView_today).setJsClientListener(this)
    }

    override fun initTotalBar() {
        // The base class sets up the bar first; hiding il_title_bar afterwards with GONE leaves
        // the page the full height.
        super.initTotalBar()
        val mToolbarLayout = findViewById<View>(R.id.il_title_bar)
        mToolbarLayout.visibility = View.GONE
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_today_specail
    }

    /**
     * webview设置JsBridge功能
     */
    private fun injectModule() {
        // The Native module receives the same SDK that wraps this WebView, and register is called
        // last, after the module has been added.
        mJsSDK = JsSDK(this, findViewById<JsWebView>(R.id.webView_today))
        val nativeModule = Native(this, mJsSDK)
        mJsSDK.addJsModule(nativeModule)
        mJsSDK.register()
    }

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        Log.i(TAG, "onPageStarted: ")
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        Log.i(TAG, "onPageFinished: ")
        // Re-run after each finished load so every page shown in this view gets the bridge.
        mJsSDK?.let {
            it.inject()
        }
    }

    override fun onReceivedTitle(view: WebView?, title: String?) {
        Log.i(TAG, "onReceivedTitle: ")
    }

    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        Log.i(TAG, "shouldOverrideUrlLoading: ")
        // Gives true for any host other than the page host and false for the same host; a null
        // request makes the left side null, so the result is true.
        return request?.url?.host != Uri.parse(BASE_URL).host
    }

    override fun onProgressChanged(webView: WebView?, progress: Int) {
        Log.i(TAG, "onProgressChanged: ")
    }

    override fun onConsoleMessage(consoleMessage: ConsoleMessage?): Boolean {
        Log.i(TAG, "onConsoleMessage: ")
        // Only logs; false leaves the message unhandled by this activity.
        return false
    }

    override fun onJsPrompt(
        view: WebView?,
        url: String?,
        message: String?,
        defaultValue: String?,
        result: JsPromptResult?
    ): Boolean {
        // This and the alert, confirm and before-unload hooks return false, so the activity claims
        // none of the JS dialogs.
        Log.i(TAG, "onJsPrompt: ")
        return false
    }

    override fun onJsAlert(view: WebView?, url: String?, message: String?, result: JsResult?): Boolean {
        Log.i(TAG, "onJsAlert: ")
        return false
    }

    override fun onJsConfirm(view: WebView?, url: String?, message: String?, result: JsResult?): Boolean {
        Log.i(TAG, "onJsConfirm: ")
        return false
    }

    override fun onJsBeforeUnload(view: WebView?, url: String?, message: String?, result: JsResult?): Boolean {
        Log.i(TAG, "onJsBeforeUnload: ")
        return false
    }

    override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
        Log.i(TAG, "onReceivedError: ")
    }

}
