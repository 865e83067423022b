/*
 * Provides a Tencent X5 WebView that applies its own settings, keeps a weak handle to its host
 * Activity and installs client and chrome callbacks that pass page events to an optional
 * OnJSClientListener. Native code calls page JavaScript through onJsInvoke, usually via the
 * loadJsMethod overloads, which JSON-encode their arguments with Gson. For file inputs, the chrome
 * client stores the page's upload callback in one of two fields and runs picImage. The result
 * later comes back through onCompressPicsFinish into dealResult. clearUploadMessage answers any
 * still-pending callback with null and drops it, so each stored callback is answered at most once.
 */
package com.zs.zyb.web

import android.app.Activity
import android.content.Context
import android.content.pm.ApplicationInfo
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.util.AttributeSet
import android.util.Base64
import com.google.gson.Gson
import com.tencent.smtt.export.external.interfaces.ConsoleMessage
import com.tencent.smtt.export.external.interfaces.JsPromptResult
import com.tencent.smtt.export.external.interfaces.JsResult
import com.tencent.smtt.export.external.interfaces.SslError
import com.tencent.smtt.export.external.interfaces.SslErrorHandler
import com.tencent.smtt.export.external.interfaces.WebResourceError
import com.tencent.smtt.export.external.interfaces.WebResourceRequest
import com.tencent.smtt.sdk.CookieSyncManager
import com.tencent.smtt.sdk.ValueCallback
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebSettings
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient
import com.bravitor.web.JsInvoker
import com.bravitor.web.listener.OnJSClientListener
import com.zs.zyb.utils.LogUtil
import java.io.File
import java.lang.ref.WeakReference
import java.nio.charset.Charset
import java.util.Objects

/**
 * JvmOverloads lets Android inflate the view from XML with (context, attrs); privateBrowsing is
 * passed straight to the X5 WebView super constructor.
 */
class JsWebView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, privateBrowsing: Boolean = false
) : WebView(context, attrs, defStyleAttr, privateBrowsing), JsInvoker {

    val TAG = javaClass.simpleName
    companion object{
        const val PIC_IMAGE_REQUEST_CODE_WITH_WEB = 0x2710
    }
    /**
     * Set only when the view's context is itself an Activity, otherwise it stays null; the weak
     * reference stops the view from keeping that Activity alive.
     */
    var mActivity: WeakReference<Activity>? = null
    /**
     * Single-Uri upload callback stored by the openFileChooser overloads; null while no such
     * upload is pending.
     */
    protected var mUploadCallBack: ValueCallback<Uri>? = null
    /**
     * Uri-array upload callback stored by onShowFileChooser; null while no such upload is pending.
     */
    protected var mUploadCallBackAboveL: ValueCallback<Array<Uri>>? = null
    protected var mUploadableFileTypes =  "image/*"
    private var jsClientListener: OnJSClientListener? = null

    // 文件上传相关
    //缓存文件上传标签的语言的 ISO639-2/T 3 letter code
    protected var mLanguageIso3 = ""
    /**
     * Returned by getLanguageIso3, so after setting() runs mLanguageIso3 holds this value.
     */
    protected val LANGUAGE_DEFAULT_ISO3 = "eng"//默认标签的语言
    protected val CHARSET_DEFAULT = "UTF-8"

    /**
     * Created on the first loadJsMethod call and reused after that.
     */
    private val mGson by lazy { Gson() }

    /**
     * This block must stay below the field initializers: setting() reads LANGUAGE_DEFAULT_ISO3,
     * and initClient's callbacks write the upload fields. Settings are applied before the clients
     * are attached.
     */
    init {
        setting()
        initActivity()
        initClient()
    }


    /**
     * The callers pass a "javascript:"-prefixed string. loadUrl needs that prefix, and under
     * evaluateJavascript JavaScript parses it as a statement label, so the same string works on
     * both paths.
     */
    override fun onJsInvoke(content: String) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            evaluateJavascript(content, null)
        } else {
            loadUrl(content)
        }
    }

    /**
     * Gson quotes and escapes the parameter. For example, ("show", "hi") runs
     * javascript:show("hi"), and the default empty param runs show("").
     */
    fun loadJsMethod(methodName: String, param: String = "") {
        onJsInvoke("javascript:$methodName(${mGson.toJson(param)})")
    }

    /**
     * The arguments are encoded twice, so JS receives one string, not an array. For example, ("f",
     * "a", "b") first gives ["a","b"], then runs f("[\"a\",\"b\"]"); the page must JSON.parse it.
     */
    fun loadJsMethod(methodName: String, vararg args: String?) {
        val toJson = mGson.toJson(args)
        LogUtil.d("YiTou",toJson)
        onJsInvoke("javascript:$methodName(${mGson.toJson(toJson)})")
    }

    /**
     * Like the vararg overload, the list is turned into JSON text and then passed as a single
     * quoted JS string; a null list becomes the string "null".
     */
    fun loadJsMethod(methodName: String, arrayList: ArrayList<Objects?>?) {
        onJsInvoke("javascript:$methodName(${mGson.toJson(mGson.toJson(arrayList))})")
    }

    /**
     * Replaces any earlier listener. The client callbacks read the field on each event, so it can
     * be set after construction; until then, the X5 default behaviour applies.
     */
    fun setJsClientListener(jsClientListener: OnJSClientListener) {
        this.jsClientListener = jsClientListener
    }

    /**
     * Configures the view and its WebSettings, then caches the language code and sets up cookie
     * syncing.
     */
    private fun setting() {
        isVerticalScrollBarEnabled = false
        isHorizontalScrollBarEnabled = false
        isSaveEnabled = false
        settings.apply {
            saveFormData = true
            javaScriptEnabled = true
           domStorageEnabled = true
            // 1024 * 1024 * 8 = 8,388,608 bytes, an 8 MB application cache limit.
            setAppCacheMaxSize((1024 * 1024 * 8).toLong())
            setGeolocationEnabled(true)
            setAppCacheEnabled(true)
            allowContentAccess = true
            allowFileAccess = true
            databaseEnabled = true
            // Pages loaded from file URLs may not read other file URLs, even though
            // allowFileAccess above is on.
            setAllowFileAccessFromFileURLs(false)
            cacheMode = WebSettings.LOAD_NO_CACHE//设置缓存
            useWideViewPort = true
            loadWithOverviewMode=true
            setSupportZoom(false)
            builtInZoomControls=false
            //设置排版算法
            layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
            // The application context's cache directory is used, so the path does not depend on
            // which Activity hosts the view.
            val appCacheDir = this@JsWebView.context.applicationContext.cacheDir
            setAppCachePath(appCacheDir.absolutePath)
            // Fixes the text zoom at 100 percent.
            textZoom = 100
         }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Kotlin's infix "and" binds tighter than "!=", so this tests (flags and
            // FLAG_DEBUGGABLE) != 0. Remote JS debugging is on only for debuggable builds.
            WebView.setWebContentsDebuggingEnabled(0 != context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE)
        }
        //不允许 https 里面内嵌 http-link 资源
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The platform android.webkit constant is used as the value for the X5 setting.
            settings.mixedContentMode = android.webkit.WebSettings.MIXED_CONTENT_NEVER_ALLOW
        }

        //语言缓存更新
        mLanguageIso3 = getLanguageIso3()
        // createInstance must run before getInstance, which expects the singleton to exist.
        CookieSyncManager.createInstance(context)
        CookieSyncManager.getInstance().sync()
    }

    /**
     * Always returns "eng", so no language branch in getFileUploadPromptLabel matches, and the
     * English default is returned.
     */
    protected fun getLanguageIso3(): String {
        return LANGUAGE_DEFAULT_ISO3
    }


    /**
     * Runs during construction, so mActivity reflects only the context given to the constructor.
     */
    private fun initActivity() {
        val con = context
        if (con is Activity) {
            mActivity = WeakReference(con)
        }
    }

    /**
     * Each new client is an inner class, so its callbacks can read jsClientListener and write the
     * upload fields of this view.
     */
    private fun initClient() {
        webViewClient = JSWebViewClient()
        webChromeClient = JSWebChromeClient()
    }

    /**
     * 返回文件上传标签的文字
     */
    protected fun getFileUploadPromptLabel(): String {
        // The language code is compared with each three-letter code in turn, and the first match
        // returns its decoded label. A decoding failure is caught, and the method falls through to
        // the English default.
        try {
            if ("zho" == mLanguageIso3) //simplified chinese
                return decodeBase64("6YCJ5oup5LiA5Liq5paH5Lu2")
            else if ("spa" == mLanguageIso3) //spanish
                return decodeBase64("RWxpamEgdW4gYXJjaGl2bw==")
            else if ("hin" == mLanguageIso3) //hindi
                return decodeBase64("4KSP4KSVIOCkq+CkvOCkvuCkh+CksiDgpJrgpYHgpKjgpYfgpII=")
            else if ("ben" == mLanguageIso3) //bengali
                return decodeBase64("4KaP4KaV4Kaf4Ka/IOCmq+CmvuCmh+CmsiDgpqjgpr/gprDgp43gpqzgpr7gpprgpqg=")
            else if ("ara" == mLanguageIso3) //arabic
                return decodeBase64("2KfYrtiq2YrYp9ixINmF2YTZgSDZiNin2K3Yrw==")
            else if ("por" == mLanguageIso3) //portuguese
                return decodeBase64("RXNjb2xoYSB1bSBhcnF1aXZv")
            else if ("rus" == mLanguageIso3) //russian
                return decodeBase64("0JLRi9Cx0LXRgNC40YLQtSDQvtC00LjQvSDRhNCw0LnQuw==")
            else if ("jpn" == mLanguageIso3) //japanese
                return decodeBase64("MeODleOCoeOCpOODq+OCkumBuOaKnuOBl+OBpuOBj+OBoOOBleOBhA==")
            else if ("pan" == mLanguageIso3) //punjabi
                return decodeBase64("4KiH4Kmx4KiVIOCoq+CovuCoh+CosiDgqJrgqYHgqKPgqYs=")
            else if ("deu" == mLanguageIso3) //german
                return decodeBase64("V8OkaGxlIGVpbmUgRGF0ZWk=")
            else if ("jav" == mLanguageIso3) //javanese
                return decodeBase64("UGlsaWggc2lqaSBiZXJrYXM=")
            else if ("msa" == mLanguageIso3) //malay
                return decodeBase64("UGlsaWggc2F0dSBmYWls")
            else if ("tel" == mLanguageIso3) //telugu
                return decodeBase64("4LCS4LCVIOCwq+CxhuCxluCwsuCxjeCwqOCxgSDgsI7gsILgsJrgsYHgsJXgsYvgsILgsKHgsL8=")
            else if ("vie" == mLanguageIso3) //vietnamese
                return decodeBase64("Q2jhu41uIG3hu5l0IHThuq1wIHRpbg==")
            else if ("kor" == mLanguageIso3) //korean
                return decodeBase64("7ZWY64KY7J2YIO2MjOydvOydhCDshKDtg50=")
            else if ("fra" == mLanguageIso3) //french
                return decodeBase64("Q2hvaXNpc3NleiB1biBmaWNoaWVy")
            else if ("mar" == mLanguageIso3) //marathi
                return decodeBase64("4KSr4KS+4KSH4KSyIOCkqOCkv+CkteCkoeCkvg==")
            else if ("tam" == mLanguageIso3) //tamil
                return decodeBase64("4K6S4K6w4K+BIOCuleCvh+CuvuCuquCvjeCuquCviCDgrqTgr4fgrrDgr43grrXgr4E=")
            else if ("urd" == mLanguageIso3) //urdu
                return decodeBase64("2KfbjNqpINmB2KfYptmEINmF24zauiDYs9uSINin2YbYqtiu2KfYqCDaqdix24zaug==")
            else if ("fas" == mLanguageIso3) //farsi
                return decodeBase64("2LHYpyDYp9mG2KrYrtin2Kgg2qnZhtuM2K8g24zaqSDZgdin24zZhA==")
            else if ("tur" == mLanguageIso3) //turkish
                return decodeBase64("QmlyIGRvc3lhIHNlw6dpbg==")
            else if ("ita" == mLanguageIso3) //italian
                return decodeBase64("U2NlZ2xpIHVuIGZpbGU=")
            else if ("tha" == mLanguageIso3) //thai
                return decodeBase64("4LmA4Lil4Li34Lit4LiB4LmE4Lif4Lil4LmM4Lir4LiZ4Li24LmI4LiH")
            else if ("guj" == mLanguageIso3) //gujarati
                return decodeBase64("4KqP4KqVIOCqq+CqvuCqh+CqsuCqqOCrhyDgqqrgqrjgqoLgqqY=")
        } catch (e: Exception) {
        }

        // Reached when no code matches, as with the cached "eng", or when decoding throws.
        return "Choose a file"  //english default
    }


    /**
     * Base64.DEFAULT accepts padded input with line breaks; an invalid string throws
     * IllegalArgumentException. The bytes are read as UTF-8.
     */
    protected fun decodeBase64(base64: String): String {
        val bytes = Base64.decode(base64, Base64.DEFAULT)
        return String(bytes, Charset.forName(CHARSET_DEFAULT))
    }

    fun isFileUploadAvailable(): Boolean {
        return isFileUploadAvailable(false)
    }

    /**
     * Only API 19 is restricted. There, the result is false when needsCorrectMimeType is set;
     * otherwise it is true only for releases starting "4.4.3" or "4.4.4". A null RELEASE counts as
     * "" and so gives false. All other API levels give true.
     */
    fun isFileUploadAvailable(needsCorrectMimeType: Boolean): Boolean {
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            val androidRelease = if (Build.VERSION.RELEASE == null) "" else Build.VERSION.RELEASE
            return if (needsCorrectMimeType) {
                false
            } else androidRelease.startsWith("4.4.3") || androidRelease.startsWith("4.4.4")
        }
        return true
    }

    /**
     * 上传图片
     */
    private fun picImage(maxSelect: Int = 1) {
        // If the host Activity is gone or was never set, any pending callbacks are answered with
        // null so the page's chooser is released.
        if (mActivity?.get() == null) {
           clearUploadMessage()
            return
        }
    }

    fun onCompressPicsFinish(t: List<File?>?) {
        LogUtil.e("JsWeb onCompressPicsFinish")

        if (t != null) {
            LogUtil.e("JsWeb img.size "+t.size)
            val tempArrayList: MutableList<Uri> = ArrayList()
            for (i in t.indices) {
                tempArrayList.add(Uri.fromFile(t[i]))
            }
            // Every slot is filled from tempArrayList, which is why the unchecked cast to
            // Array<Uri> below holds.
            val results = arrayOfNulls<Uri>(tempArrayList.size)
            for (i in results.indices) {
                results[i] = tempArrayList[i]
            }
            @Suppress("UNCHECKED_CAST")
            dealResult(results as Array<Uri>)
        } else {
           clearUploadMessage()
        }
    }



    //处理选择文件的回调
    private fun dealResult(data: Array<Uri>?) {
        // On API 21+ the whole array goes to the array callback; older versions pass only the
        // first Uri to the single-Uri callback. Each callback is cleared right after use, so it
        // cannot be answered twice.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (mUploadCallBackAboveL != null) {
                mUploadCallBackAboveL!!.onReceiveValue(data)
                mUploadCallBackAboveL = null
            }
        } else {
            if (mUploadCallBack != null) {
                mUploadCallBack!!.onReceiveValue(data?.get(0))
                mUploadCallBack = null
            }
        }
        // Because the used callback was already nulled, this only answers the other field, if it
        // is set, with null.
        clearUploadMessage()
    }


    /**
     * Each pending callback gets null, which the page treats as a cancelled choice, and its field
     * is cleared; calling this with nothing pending does nothing.
     */
    private fun clearUploadMessage() {
        if (mUploadCallBackAboveL != null) {
            mUploadCallBackAboveL!!.onReceiveValue(null)
            mUploadCallBackAboveL = null
        }
        if (mUploadCallBack != null) {
            mUploadCallBack!!.onReceiveValue(null)
            mUploadCallBack = null
        }
    }


    /**
     * Forwards page-load events to jsClientListener when one is set.
     */
    private inner class JSWebViewClient : WebViewClient() {
        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            jsClientListener?.onPageStarted(view, url, favicon)
            super.onPageStarted(view, url, favicon)
        }

        override fun onPageFinished(webView: WebView?, url: String?) {
            jsClientListener?.onPageFinished(webView, url)
            super.onPageFinished(webView, url)
        }

        /**
         * When a listener is set, its return value decides whether the load is overridden;
         * otherwise the default decides.
         */
        override fun shouldOverrideUrlLoading(webView: WebView?, webResourceRequest: WebResourceRequest?): Boolean {
            return if (jsClientListener != null) {
                jsClientListener!!.shouldOverrideUrlLoading(webView, webResourceRequest)
            } else super.shouldOverrideUrlLoading(webView, webResourceRequest)
        }

        /**
         * Unlike onPageStarted, the default handling runs before the listener here.
         */
        override fun onReceivedError(webView: WebView?, webResourceRequest: WebResourceRequest?, webResourceError: WebResourceError?) {
            super.onReceivedError(webView, webResourceRequest, webResourceError)
            jsClientListener?.onReceivedError(webView, webResourceRequest, webResourceError)
        }

        override fun onReceivedSslError(view: WebView?, sslErrorHandler: SslErrorHandler?, sslError: SslError?) {
            // Every certificate error cancels the load without reaching the listener, so such
            // pages never display.
            sslErrorHandler?.cancel()
        }
    }

    /**
     * Forwards progress, title, JS dialogs and console messages to the listener, and routes
     * file-input requests into the upload flow.
     */
    private inner class JSWebChromeClient : WebChromeClient() {
        override fun onGeolocationPermissionsHidePrompt() {
            super.onGeolocationPermissionsHidePrompt()
        }

        override fun onProgressChanged(view: WebView?, newProgress: Int) {
            jsClientListener?.onProgressChanged(view, newProgress)
            super.onProgressChanged(view, newProgress)
        }

        override fun onReceivedTitle(view: WebView?, title: String?) {
            super.onReceivedTitle(view, title)
            jsClientListener?.onReceivedTitle(view, title)
        }

        override fun onJsPrompt(view: WebView?, url: String?, message: String?, defaultValue: String?, result: JsPromptResult?): Boolean {
            return if (jsClientListener != null) {
                jsClientListener!!.onJsPrompt(view, url, message, defaultValue, result)
            } else super.onJsPrompt(view, url, message, defaultValue, result)
        }

        override fun onJsAlert(webView: WebView?, url: String?, message: String?, jsResult: JsResult?): Boolean {
            return if (jsClientListener != null) {
                jsClientListener!!.onJsAlert(webView, url, message, jsResult)
            } else super.onJsAlert(webView, url, message, jsResult)
        }

        override fun onJsConfirm(webView: WebView?, url: String?, message: String?, jsResult: JsResult?): Boolean {
            return if (jsClientListener != null) {
                jsClientListener!!.onJsConfirm(webView, url, message, jsResult)
            } else super.onJsConfirm(webView, url, message, jsResult)
        }

        override fun onJsBeforeUnload(webView: WebView?, url: String?, message: String?, jsResult: JsResult?): Boolean {
            return if (jsClientListener != null) {
                jsClientListener!!.onJsBeforeUnload(webView, url, message, jsResult)
            } else super.onJsBeforeUnload(webView, url, message, jsResult)
        }

        //打印 JS 控制台日志
        override fun onConsoleMessage(consoleMessage: ConsoleMessage?): Boolean {
            // Every console message is logged, whether or not a listener is set. The listener's
            // return value, when present, replaces the default.
            LogUtil.e("JsWeb onConsoleMessage "+consoleMessage?.message())
            return if (jsClientListener != null) {
                jsClientListener!!.onConsoleMessage(consoleMessage)
            } else super.onConsoleMessage(consoleMessage)
        }

        /**
         * 文件上传<form("编码方式：multipart/form-data",“文件输入标签<input type=\"file\" />	”>
         */
        fun openFileChooser(uploadMsg: ValueCallback<Uri>) {
            // Stores the single-Uri callback and starts picking with one image allowed.
            mUploadCallBack = uploadMsg;
            picImage()
        }

        //js文件操作
        fun openFileChooser(uploadMsg: ValueCallback<Uri>, acceptType: String?) {
            mUploadCallBack = uploadMsg
            picImage()

        }

        /**
         * acceptType and capture are ignored; the callback is stored and picking starts as in the
         * other overloads.
         */
        override fun openFileChooser(uploadMsg: ValueCallback<Uri>, acceptType: String?, capture: String?) {
            mUploadCallBack = uploadMsg
            picImage()
        }


        /**
         * 文件上传
         */
        override fun onShowFileChooser(
            webView: WebView?,
            filePathCallback: ValueCallback<Array<Uri>>?,
            fileChooserParams: FileChooserParams?
        ): Boolean {
            // Stores the array callback. The existing comment's limit means MODE_OPEN_MULTIPLE
            // gives maxSelect 9, and any other mode or null params gives 1.
            mUploadCallBackAboveL = filePathCallback
            //多选时最多可以选择9个
            val maxSelect = if (fileChooserParams?.mode == FileChooserParams.MODE_OPEN_MULTIPLE) 9 else 1
            picImage(maxSelect)
            // Returning true tells the WebView that this code now owns filePathCallback and will
            // answer it, through dealResult or clearUploadMessage.
            return true
        }

    }

}
