/*
 * Shows one fixed web page in a Tencent WebView and connects it to native code through a JsSDK
 * bridge. initView builds the bridge, loads BASE_URL and attaches this activity as the client
 * listener. Every finished page load calls inject on that same bridge. Navigation to any host
 * other than BASE_URL's is kept out of the web view, and the other callbacks only log.
 */
package com.zs.zyb.ui.mine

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
import kotlinx.android.synthetic.main.activity_advertsie_join.*

class AdvertiseJoinActivity: ToolbarBaseActivity(), OnJSClientListener{

    companion object {
        /**
         * shouldOverrideUrlLoading compares against this URL's host, so editing it also changes
         * which links stay inside the web view.
         */
        val BASE_URL = "https://203.0.113.10:8010/h5/#/order/waitPay"
        val TAG = AdvertiseJoinActivity::class.simpleName
    }

    lateinit var mJsSDK: JsSDK

    override fun initView() {
        Log.i(TAG, "initView: ")
        // Runs before loadUrl so the bridge module is registered before the first page starts
        // loading.
        injectModule()
        webView_advertise_join.loadUrl(BASE_URL)
        webView_advertise_join.setJsClientListener(this)
    }

    override fun initTotalBar() {
        super.initTotalBar()
        // Hides the inherited title bar view so only the web content is shown.
        il_title_bar.visibility = View.GONE
    }

    // Registers the native bridge module with the page's JS SDK
    private fun injectModule() {
        val webView = this.webView_advertise_join
        // Assigns the lateinit field that onPageFinished later reads to inject the bridge.
        mJsSDK = JsSDK(this, webView)
        mJsSDK.addJsModule(Native(this, mJsSDK))
        mJsSDK.register()
    }

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        Log.i(TAG, "onPageStarted: ")
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        Log.i(TAG, "onPageFinished: ")
        // This runs after every finished load, so the bridge is injected again into each page the
        // web view keeps.
        mJsSDK.inject()
    }

    override fun onReceivedTitle(view: WebView?, title: String?) {
        Log.i(TAG, "onReceivedTitle: ")
    }

    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        Log.i(TAG, "shouldOverrideUrlLoading: ")
        // Returns true, which stops the web view from loading the link, when the target host
        // differs from BASE_URL's host. A link on another host gives true, and one on BASE_URL's
        // own host gives false. A null request or URL gives a null host, which is not equal, so it
        // also gives true.
        return request?.url?.host != Uri.parse(BASE_URL).host
    }

    override fun onProgressChanged(webView: WebView?, progress: Int) {
        Log.i(TAG, "onProgressChanged: ")
    }

    override fun onConsoleMessage(consoleMessage: ConsoleMessage?): Boolean {
        Log.i(TAG, "onConsoleMessage: ")
        // Returning false here and in the JS dialog callbacks below leaves each event to the web
        // view's default handling.
        return false
    }

    override fun onJsPrompt(view: WebView?, url: String?, message: String?, defaultValue: String?, result: JsPromptResult?): Boolean {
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

    override fun getLayoutId(): Int {
        return R.layout.activity_advertsie_join
    }
}
