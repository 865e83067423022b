/*
 * Hosts a web page chosen by the "h5_page_type" and "h5_page_url" intent extras and connects that
 * page's JavaScript bridge to native screens, dialogs and device features. init registers
 * EventBus, sets this activity as the JS client listener, injects the Native module through JsSDK,
 * and then loads either a bundled asset page or a URL built by generateH5Url. The page calls back
 * through the three onEvent overloads, and most replies go back into the page through
 * webView.loadJsMethod. initView reads the stored login into accessToken, phoneNumber and
 * userLoginData, which URL building and bridge replies reuse later. onResume, onPause and
 * onDestroy pass the activity lifecycle on to the WebView.
 */
package com.zs.zyb.ui.main.advertise

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.location.Address
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import android.widget.Toast

import com.amap.api.location.AMapLocation
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.gson.Gson
import com.kelin.okpermission.OkPermission
import com.kelin.photoselector.PhotoSelector
import com.tencent.smtt.export.external.interfaces.ConsoleMessage
import com.tencent.smtt.export.external.interfaces.JsPromptResult
import com.tencent.smtt.export.external.interfaces.JsResult
import com.tencent.smtt.export.external.interfaces.WebResourceError
import com.tencent.smtt.export.external.interfaces.WebResourceRequest
import com.tencent.smtt.sdk.WebSettings
import com.tencent.smtt.sdk.WebView
import com.bravitor.web.listener.JsSDK
import com.bravitor.web.listener.OnJSClientListener
import com.zs.zyb.Constant
import com.zs.zyb.R
import com.zs.zyb.app.MyApp
import com.zs.zyb.base.ToolbarBaseActivity
import com.zs.zyb.calendar.CalendarView
import com.zs.zyb.generateH5UrlParams
import com.zs.zyb.listener.DialogListener
import com.zs.zyb.net.RetrofitHelper
import com.zs.zyb.net.bean.FileUploadResult
import com.zs.zyb.net.bean.Protocol
import com.zs.zyb.net.bean.login.UserAddress
import com.zs.zyb.net.bean.login.UserInfo
import com.zs.zyb.net.bean.login.UserLoginData
import com.zs.zyb.net.callback.HttpDataCallback
import com.zs.zyb.net.extension.baseCallbacka
import com.zs.zyb.net.extension.upLoadImageFile
import com.zs.zyb.statusbar.StatusBarUtil
import com.zs.zyb.toast
import com.zs.zyb.ui.login.ZybLoginActivity
import com.zs.zyb.ui.main.advertise.pay.H5PageUrl
import com.zs.zyb.ui.main.advertise.pay.PayCashierActivity
import com.zs.zyb.ui.main.advertise.pay.PayTypeBean
import com.zs.zyb.ui.main.event.LogoutEvent
import com.zs.zyb.ui.main.event.ProGroupDataEvent
import com.zs.zyb.ui.mine.material.MaterialGroupAddActivity
import com.zs.zyb.ui.mine.material.SelectProGroupActivity
import com.zs.zyb.utils.ActivityCollector
import com.zs.zyb.utils.DialogUtil
import com.zs.zyb.utils.LogUtil
import com.zs.zyb.utils.MapLocationHelper
import com.zs.zyb.utils.SPUtil
import com.zs.zyb.view.NoTitleDialog
import com.zs.zyb.web.Native
import com.zs.zyb.web.WebEvent

import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.Objects

import kotlinx.android.synthetic.main.activity_intelligent_delivery.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class ZybWebViewActivity : ToolbarBaseActivity(), OnJSClientListener, Native.OnEventCallback, MapLocationHelper.LocationCallBack
{
    // A missing extra becomes "". For most page types this value is a path appended after a fixed
    // prefix; for "public" and "popular_packages_detail" generateH5Url uses it as the whole URL.
    private val mH5PageUrl: String by lazy { intent.getStringExtra("h5_page_url")?:"" }
    // A null or empty extra falls back to "normal". No case in init or generateH5Url matches
    // "normal", so such a page loads as the fixed prefix plus mH5PageUrl, with no query
    // parameters.
    private val mH5PageType: String by lazy { intent.getStringExtra("h5_page_type")?.ifEmpty { "normal" } ?: "normal" }
    // cityId reaches the page only through EVENT_GET_PACKAGE_CITY_ID. orderId feeds both the
    // "orderDetail" URL parameters and the EVENT_ORDER_TO_ORDER_DETAIL reply. Both are read
    // lazily, so a missing extra yields "" on first access.
    private val cityId:String by lazy { intent.getStringExtra("cityId")?:"" }
    private val orderId:String by lazy { intent.getStringExtra("orderId")?:"" }
    
    // Assigned in injectModule. onPageFinished calls inject on it, so it must exist before any
    // page finishes loading. init guarantees this by calling injectModule before loadUrl in the
    // same UI-thread block.
    lateinit var mJsSDK: JsSDK
    private val mGson: Gson by lazy { Gson() }
    // The three calendar fields are replaced on every callCalendar call, and the calendar
    // listeners read whichever instances were set last.
    private lateinit var bottomSheetDialog: BottomSheetDialog
    private lateinit var mCalendarView: CalendarView
    private lateinit var mSureTextView: TextView

    // Created in startLocation just before startMapLocation. onCallLocationSuc calls
    // stopMapLocation on it, so it is only valid once a location request has started.
    lateinit var helper: MapLocationHelper
    private var location: AMapLocation? = null
    private var address: Address? = null

    // An empty value means no stored login. EVENT_GET_USER_INFO then replies "0" instead of the
    // JSON.
    private var userLoginData:String ="" //获取的用户信息
    private var accessToken:String = "" //token
    private var phoneNumber:String = "" //手机号

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.i(TAG, "onCreate:  初始化===Js===")
        init()
    }

    override fun initView() {
        // generateH5Url reads accessToken and phoneNumber, so these values must be loaded before
        // init builds the page URL; otherwise empty strings go into the query.
        userLoginData = SPUtil.get(this, "user_info", "") as String
        accessToken = SPUtil.get(this, "access_token", "") as String
        Log.i(TAG, "initView: 获取本地保存的用户信息==" +userLoginData)
        // If the parsed userInfo or its mobileno is null, toString on that null gives the literal
        // text "null", and that text becomes phoneNumber.
        if (userLoginData!=""){
            val loginData = mGson.fromJson(userLoginData, UserLoginData::class.java)
            val userInfo: UserInfo? = loginData.userInfo
            phoneNumber = userInfo?.mobileno.toString()
            Log.i(TAG, "ZybWebViewActivity  initView: 用户信息JSON==== " + userLoginData.toString())
        }
    }

    fun init() {
        // Registering here, before the page loads, means a sticky ProGroupDataEvent that is
        // already waiting is delivered to getProGroupDetail straight away.
        registerEventBus() //注册EventBus
        webView.setJsClientListener(this)
        // The bridge and the first load run together on the main thread, so the bridge module is
        // injected before the WebView starts any page.
        runOnUiThread {
            injectModule()
            LogUtil.d("Dy---", "tmpUrl = $mH5PageUrl")
            // Three types load bundled asset pages and ignore mH5PageUrl entirely. "officeWebsite"
            // loads the raw extra with no token or parameters. Every other type, including
            // "normal", goes through generateH5Url.
            when(mH5PageType){
                "issuePrivate"->{
                    webView.loadUrl("file:///android_asset/private.html")
                }
                "officeWebsite"->{
                    webView.loadUrl(mH5PageUrl)
                }
                "userIssue"->{
                    webView.loadUrl("file:///android_asset/agentment.html")
                }
                "uploadRules"->{
                    webView.loadUrl("file:///android_asset/rules.html")
                }
                else -> {
                    webView.loadUrl(generateH5Url())
                }
            }
        }
    }

    /**
     * Whether [url] is on the host of this screen's own page, the only site a bridge jump may load.
     */
    private fun isOnPageSite(url: String): Boolean = Uri.parse(url).host == Uri.parse(generateH5Url()).host

    /**
     *  处理h5页面跳转时携带参数问题
     */
    private fun generateH5Url(): String {
        // Starts as "", so a type with no matching case below adds no parameters. For example,
        // "officeWebsite" or "normal" gives the prefix plus mH5PageUrl and nothing more.
        var urlParams = ""
        when(mH5PageType){
            "public"->{
                // The location comes from the app-wide MyApp instance, not from this activity's
                // location field. When it is null, the fixed fallback address below is used and
                // "isOpenLocation" is sent as "0".
                val mapLocation: AMapLocation? = MyApp.instance().mapLocation
                Log.i(TAG, "generateH5Url---:  $mapLocation")
                var address:UserAddress?=null
                if (mapLocation!=null){
                    address = UserAddress(mapLocation.latitude,mapLocation.longitude,mapLocation.country,mapLocation.province,mapLocation.city,mapLocation.district,mapLocation.address)
                }else{
                    address = UserAddress(41.677287,123.465009,"中国","辽宁省","沈阳市","浑南区","沈阳市政府")
                }
                // The JSON built here is only written to the log; the URL takes its parameters
                // from the address fields one by one.
                var gson = Gson()
                var json:String = gson.toJson(address)
                Log.i(TAG, "===GSON格式化地址222===: $json")
                // The two calls are identical except for "isOpenLocation": "1" when a real
                // location was found, "0" when the fallback address was used.
                urlParams = if (mapLocation!=null) generateH5UrlParams(this,mH5PageUrl, "access_token" to accessToken,   "moblie" to phoneNumber,"latitude" to address.latitude.toString(), "longitude" to address.longitude.toString(), "country" to address.country.toString(), "province" to address.province.toString(), "city" to address.city.toString(), "district" to address.district.toString(), "address" to address.address.toString(),"isOpenLocation" to "1") else generateH5UrlParams(this,mH5PageUrl, "access_token" to accessToken,   "moblie" to phoneNumber,"latitude" to address.latitude.toString(), "longitude" to address.longitude.toString(), "country" to address.country.toString(), "province" to address.province.toString(), "city" to address.city.toString(), "district" to address.district.toString(), "address" to address.address.toString(),"isOpenLocation" to "0")
            }
            "recharge"->{
                urlParams = generateH5UrlParams(this,mH5PageUrl, "access_token" to accessToken)
            }
            "advertEnter"->{
                urlParams = generateH5UrlParams(this,mH5PageUrl,"access_token" to accessToken)
            }
            "advertEnterManage"->{
                urlParams = generateH5UrlParams(this,mH5PageUrl,"access_token" to accessToken)
            }
            "smartThrowIn"->{
                // Uses the same location and fallback rules as the "public" case. The difference
                // is the prefix: this type gets the fixed web prefix added in front, while
                // "public" uses mH5PageUrl as a full URL.
                val mapLocation: AMapLocation? = MyApp.instance().mapLocation
                Log.i(TAG, "generateH5Url:  $mapLocation")
                var address:UserAddress?=null
                if (mapLocation!=null){
                    address = UserAddress(mapLocation.latitude,mapLocation.longitude,mapLocation.country,mapLocation.province,mapLocation.city,mapLocation.district,mapLocation.address)
                }else{
                    address = UserAddress(41.677287,123.465009,"中国","辽宁省","沈阳市","浑南区","沈阳市政府")
                }
                var gson = Gson()
                var json:String = gson.toJson(address)
                Log.i(TAG, "===GSON格式化地址===: $json")
                // Both arms of the access_token condition produce the pair "access_token" to the
                // current accessToken, so an empty token is sent as an empty value.
                // "isOpenLocation" follows the same 0/1 rule as the "public" case.
                urlParams = generateH5UrlParams(this,mH5PageUrl,if (accessToken.isEmpty()) "access_token" to "" else "access_token" to accessToken,"moblie" to phoneNumber,"latitude" to address.latitude.toString(), "longitude" to address.longitude.toString(), "country" to address.country.toString(), "province" to address.province.toString(), "city" to address.city.toString(), "district" to address.district.toString(), "address" to address.address.toString(),if (mapLocation==null) "isOpenLocation" to "0" else "isOpenLocation" to "1")
            }
            "joinAgent"->{
                urlParams = generateH5UrlParams(this,mH5PageUrl,"access_token" to accessToken,"moblie" to phoneNumber)
            }
            "joinAgentSuccess"->{
                // Only mH5PageUrl is passed, so any parameters come from generateH5UrlParams
                // itself. The same holds for "userIssue" below.
                urlParams = generateH5UrlParams(this,mH5PageUrl)
            }
            "joinAgentEarnings"->{
                urlParams = generateH5UrlParams(this,mH5PageUrl,"access_token" to accessToken,"moblie" to phoneNumber)
            }
            "orderDetail"->{
                urlParams = generateH5UrlParams(this,mH5PageUrl,"access_token" to accessToken,"orderId" to orderId)
            }
            "userIssue"->{
                urlParams = generateH5UrlParams(this,mH5PageUrl)
            }
            "popular_packages_detail"->{
                urlParams = generateH5UrlParams(this,mH5PageUrl,"access_token" to accessToken)
            }
        }
        // Only these two types treat mH5PageUrl as an absolute URL. Every other type is prefixed.
        // For example, type "recharge" with path "/#/recharge" becomes the prefix, then
        // "/#/recharge", then the token parameters.
        val url = if (mH5PageType=="public" || mH5PageType== "popular_packages_detail"){
            Log.i(TAG, "generateH5Url: -----22222")
            mH5PageUrl + urlParams
        } else{
            "https://web.example/h5"+mH5PageUrl + urlParams
        }
        Log.i(TAG, "generateH5Url====:  $mH5PageUrl")
        return url
    }

    //弹出日历
    private fun callCalendar() {
        // Runs on the UI thread, so it can be called straight from the bridge callback in onEvent.
        Log.i(TAG, "callCalendar: ")
        runOnUiThread{
            // A new sheet is built on every call, so repeated calendar requests each open a fresh
            // dialog with a fresh CalendarView.
            bottomSheetDialog =
            BottomSheetDialog(this)
            bottomSheetDialog.setContentView(R.layout.layout_popupwindow_calendar)
            bottomSheetDialog.setCancelable(true)
            bottomSheetDialog.setCanceledOnTouchOutside(true)
            // The !! operators throw if the calendar layout lacks either id, so the sheet's
            // content view must be set before these lookups.
            mCalendarView = bottomSheetDialog.delegate.findViewById<CalendarView>(R.id.calendarView)!!
            mSureTextView = bottomSheetDialog.delegate.findViewById<TextView>(R.id.tv_calendar_sure)!!
            bottomSheetDialog.show()
            /**
             * 初始化日历控件(开始日期，结束日期，当前手动选择的日期)
             * setOnSelectedDateListener回调日期
             */
            val calendar = Calendar.getInstance()
            // Both bounds use the pattern "yyyy-MM-dd HH:mm:ss". initDate therefore receives full
            // timestamps, not bare dates.
            var simpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)
            val selectTime: String = simpleDateFormat.format(Date(calendar.timeInMillis))
            //这里获取的是后两天的时间
            val selectEndTime: String = simpleDateFormat.format(Date(calendar.timeInMillis + 86400000L * 2))
            // 86400000 ms is one day, so the end is now plus 172,800,000 ms. If now is 10:00 on
            // day D, the end and the preselected date are both 10:00 on day D+2.
            mCalendarView.initDate(selectTime, selectEndTime, selectEndTime)
            mCalendarView.setOnSelectedDateListener(object : CalendarView.OnSelectedDateListener {
                override fun onSelected(date: String) {
                    // A single tapped date only makes the confirm button look active. No listener
                    // is attached to the button until a valid range is completed.
                    mSureTextView.setTextColor(Color.WHITE)
                    mSureTextView.setBackgroundResource(R.drawable.shape_order_sure)
                }
                override fun onSelectedComplete(
                    startDate: String,
                    endDate: String,
                    days: Long
                ) {
                    // The allowed span is 7 to 90 days inclusive. For example, 6 or 91 days turns
                    // the button gray, shows a toast and clears the selection, while 7 or 90 days
                    // is sent to the page.
                    if (days>90){
                        mSureTextView.setTextColor(Color.GRAY)
                        mSureTextView.setBackgroundResource(R.drawable.shape_order_cancel)
                        toast(this@ZybWebViewActivity,"选择投放周期不能超过90天")
                        mCalendarView.clearState()
                    }else if (days<7){
                        mSureTextView.setTextColor(Color.GRAY)
                        mSureTextView.setBackgroundResource(R.drawable.shape_order_cancel)
                        toast(this@ZybWebViewActivity,"选择投放周期不能少于7天,请重新选择")
                        mCalendarView.clearState()
                    }else {
                        // The page receives the range through getCalendarDay, with days passed as
                        // a string. The range is sent before the user taps confirm; the button
                        // only closes the sheet.
                        webView.loadJsMethod("getCalendarDay",startDate,endDate,days.toString())
                        mSureTextView.setTextColor(Color.WHITE)
                        mSureTextView.setBackgroundResource(R.drawable.shape_order_sure)
                        // The click listener is set only after a valid range. Until then, tapping
                        // confirm does nothing beyond the default.
                        mSureTextView.setOnClickListener {
                            bottomSheetDialog.dismiss()
                        }
                    }
                }
            })
        }
    }


    override fun initTotalBar() {
        super.initTotalBar()
        // Hides the base activity's title bar, so the screen shows only the web content and its
        // progress bar.
        il_title_bar.visibility = View.GONE
    }

    // 注入h5 交互java 方法
    private  fun injectModule() {
        Log.i(TAG, "injectModule: ")
        // The Native module gets this activity as its event callback, so bridge calls from the
        // page arrive in the onEvent overloads. addJsModule runs before register, and the
        // page-side injection happens later in onPageFinished.
        mJsSDK = JsSDK(this, webView)
        val nativeModule = Native(this, mJsSDK)
        nativeModule.setOnEventCallback(this)
        mJsSDK.addJsModule(nativeModule)
        mJsSDK.register()
    }

    override fun onResume() {
        super.onResume()
        // The WebView is paused and resumed together with the activity, so its timers and media
        // follow the screen's visibility.
        webView?.onResume()
    }

    override fun onPause() {
        super.onPause()
        webView?.onPause()
    }

    // A sticky subscriber also receives the last ProGroupDataEvent posted before registration.
    // Events with a null promoteGroupVo are ignored, and others are sent to the page as JSON
    // through getPromotionMix.
    @Subscribe(sticky = true)
    fun getProGroupDetail(event: ProGroupDataEvent) {
        if (event.promoteGroupVo != null) {
            Log.i(TAG, "getProGroupDetail: " + event.promoteGroupVo)
            val promoteGroupVo = event.promoteGroupVo
            val promoteGroupStr = mGson.toJson(promoteGroupVo)
            Log.i(TAG, "getProGroupDetail: $promoteGroupStr")
            webView?.loadJsMethod("getPromotionMix", promoteGroupStr)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Loading stops and both clients are set to null before destroy, so no page or chrome
        // callbacks reach this finished activity. destroy comes last, after the child views are
        // removed.
        webView?.clearCache(true)
        webView?.stopLoading()
        webView?.webViewClient = null
        webView?.webChromeClient = null
        webView?.removeAllViews()
        webView?.destroy()
    }

    // This layout provides webView, progressBar and il_title_bar, which the code uses through the
    // synthetic view import.
    override fun getLayoutId(): Int = R.layout.activity_intelligent_delivery

    // Replaced by each showLoadingDialog call. stopLoadingDialog dismisses only the most recent
    // one.
    var loadingDialog: Dialog? = null

    fun showLoadingDialog() {
        Log.i(TAG, "showLoadingDialog: ")
        // A new loading dialog is created on each call. It is shown only when it has a context.
        loadingDialog = DialogUtil.loading(this, "正在加载...")
        if (loadingDialog?.context != null) {
            loadingDialog?.show()
        }
    }

    fun stopLoadingDialog() {
        // Does nothing when no loading dialog was ever created. This is why onPageFinished can
        // call it after every page load, even when nothing was shown.
        if (loadingDialog?.context != null) {
            loadingDialog?.dismiss()
        }
    }

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        Log.i(TAG, "onPageStarted:注入方法开始=== ")
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        // The bridge script is injected again after every finished page, including asset pages and
        // in-page navigations, because each new document starts without it.
        mJsSDK.inject()
        stopLoadingDialog()
    }

    override fun onReceivedTitle(view: WebView?, title: String?) {
        Log.i(TAG, "onReceivedTitle: ")
    }

    override fun onProgressChanged(webView: WebView?, progress: Int) {
        LogUtil.d(TAG, "onProgressChanged = $progress")
        progressBar.progress = progress
        // At 100 percent the bar is hidden and network images are allowed again. Lower values only
        // move the bar.
        if (progress == 100) {
            progressBar.visibility = View.GONE
            if (webView != null) {
                val ws = webView.getSettings()
                if (ws != null) {
                    ws.blockNetworkImage = false
                }
            }
        }
    }

    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        // Returning true leaves the URL to this app, and nothing else here opens it. So in effect
        // only links on the same host as the current page load in the WebView. If the current URL
        // is null, it is parsed as "", whose host is null.
        return request?.url?.host != Uri.parse(view?.url ?: "").host
    }

    override fun onConsoleMessage(consoleMessage: ConsoleMessage?): Boolean {
        Log.i(TAG, "onConsoleMessage: ")
        return false
    }

    override fun onJsPrompt(
        view: WebView?,
        url: String?,
        message: String?,
        defaultValue: String?,
        result: JsPromptResult?
    ): Boolean {
        Log.i(TAG, "onJsPrompt: ")
        return false
    }

    override fun onJsAlert(
        view: WebView?,
        url: String?,
        message: String?,
        result: JsResult?
    ): Boolean {
        Log.i(TAG, "onJsAlert: ")
        return false
    }

    override fun onJsConfirm(
        view: WebView?,
        url: String?,
        message: String?,
        result: JsResult?
    ): Boolean {
        Log.i(TAG, "onJsConfirm: ")
        return false
    }

    override fun onJsBeforeUnload(
        view: WebView?,
        url: String?,
        message: String?,
        result: JsResult?
    ): Boolean {
        Log.i(TAG, "onJsBeforeUnload: ")
        return false
    }

    override fun onReceivedError(
        view: WebView?,
        request: WebResourceRequest?,
        error: WebResourceError?
    ) {
        Log.i(TAG, "onReceivedError: ")
    }

    companion object {
        val TAG = ZybWebViewActivity::class.simpleName
    }

    override fun onEvent(type: Int, detailList: List<Objects>) {}

    // Each event that touches the WebView, a dialog or an activity is wrapped in runOnUiThread.
    // showAlbum and callCalendar post to the UI thread themselves. Unknown event types are
    // ignored.
    override fun onEvent(type: Int, any: Any?) {
        LogUtil.d(TAG, "type = $type onEvent")
        when (type) {
            WebEvent.EVENT_BACK -> {
                //H5页面返回
                runOnUiThread {
                    // goBack steps back in the page history when possible and otherwise closes the
                    // activity.
                    goBack()
                }
            }
            WebEvent.EVENT_TO_SELECT_PROMOTION_GROUP -> {
                Log.i(TAG, "onEvent: EVENT_TO_SELECT_PROMOTION_GROUP")
                //选择推广组
                runOnUiThread {
                    toSelectPromotion()
                }
            }
            WebEvent.EVENT_GET_LOCATION->{
                Log.i(TAG, "onEvent: 16")
                //获取定位信息
                runOnUiThread {
                    // Starts the permission flow. The result is kept by onCallLocationSuc and is
                    // not sent to the page here.
                    getLocation(this@ZybWebViewActivity)
                }
            }
            // showAlbum switches to the UI thread itself, so this case does not wrap it.
            WebEvent.EVENT_SHOW_ALBUM->{
                //点击上传相册
                showAlbum()
            }
            WebEvent.EVENT_GET_TOKEN->{
                //获取token
                Log.i(TAG, "onEvent:EVENT_GET_TOKEN  获取token")
                // The page always gets a getUserToken reply: the stored token, or "" when no token
                // is stored.
                if (!accessToken.isNullOrEmpty()){
                    runOnUiThread {
                        webView.loadJsMethod("getUserToken",accessToken)
                    }
                }else{
                    Log.i(TAG, "onEvent:EVENT_GET_TOKEN  获取token失败")
                    runOnUiThread {
                        webView.loadJsMethod("getUserToken","")
                    }
                }
            }
            WebEvent.EVENT_GET_USER_INFO->{
                //获取用户信息
                Log.i(TAG, "onEvent:EVENT_GET_TOKEN  获取用户信息")
                // The page receives the raw stored login JSON, or "0" when nothing is stored. So
                // the page must treat "0" as meaning no user.
                if (!userLoginData.isNullOrEmpty()){
                    runOnUiThread {
                        webView.loadJsMethod("getUserInformation",userLoginData)
                    }
                }else{
                    Log.i(TAG, "onEvent:EVENT_GET_TOKEN  获取用户信息失败")
                    runOnUiThread {
                        webView.loadJsMethod("getUserInformation","0")
                    }
                }
            }
            // callCalendar builds and shows its sheet on the UI thread itself.
            WebEvent.EVENT_SHOW_CALENDAR->{
                //弹出日历
                callCalendar()
            }
            WebEvent.EVENT_GET_PACKAGE_CITY_ID->{
                //城市详情
                runOnUiThread {
                    getCityId(cityId)
                }
            }
            WebEvent.EVENT_ORDER_TO_ORDER_DETAIL->{
                //跳转订单详情
                Log.i(TAG, "onEvent:跳转订单详情页===$orderId")
                runOnUiThread {
                    // The page receives the orderId extra, which is "" if the activity was started
                    // without one.
                    webView.loadJsMethod("orderStatueDetail",orderId)
                }
            }
            WebEvent.EVENT_TO_LOGIN -> {
                //拦截返回登录页
                runOnUiThread {
                    // toLogin only shows a confirmation dialog. Navigation happens only if the
                    // user confirms.
                    toLogin(this)
                }
            }
            WebEvent.EVENT_TO_LOGOUT -> {
                //发送退出登录事件
                runOnUiThread {
                    // The logout event is posted as sticky, so subscribers that register later
                    // still receive it.
                    EventBus.getDefault().postSticky(LogoutEvent("logout"))
                }

            }
            //跳转智能投放重新下单
            WebEvent.EVENT_SMART_THROW->{
                Log.i("Native", "======跳转智能投放重新下单====")
                // Starts a fresh copy of this activity with type "smartThrowIn", so the new page
                // is rebuilt with token, phone and location parameters. The current copy is then
                // finished.
                runOnUiThread {
                    val intent = Intent()
                    intent.putExtra("h5_page_url", "/#/advert/smartThrowIn")
                    intent.putExtra("h5_page_type", "smartThrowIn")
                    intent.setClass(this, ZybWebViewActivity::class.java)
                    startActivity(intent)
                    finish()
                }
            }
        }
    }

    // Shows a confirmation dialog. If the user confirms, it starts ZybLoginActivity and passes
    // that class name to ActivityCollector.finishOtherActivity; if the user cancels, it only
    // closes the dialog.
    private fun toLogin(context: Context) {
        //返回登录页面
        val inflate = View.inflate(context, R.layout.dialog_to_login, null)
        val loginDialog = NoTitleDialog(
            context, inflate, R.style.DialogTheme1, 272f, 0f)
        loginDialog.setOnDialogListener(object : DialogListener{
            override fun positive() {
                loginDialog.dismiss()
                val intent = Intent()
                intent.setClass(context, ZybLoginActivity::class.java)
                context.startActivity(intent)
                // The login screen is started before finishOtherActivity runs, so a screen is
                // still open when other activities are closed.
                ActivityCollector.finishOtherActivity(ZybLoginActivity::class.java.name)
            }

            override fun negative() {
                loginDialog.dismiss()
            }
        })
        loginDialog.setCancelable(true)
        loginDialog.show()
    }

    // Offers the same confirm-then-login flow as toLogin with a different layout. It uses this
    // activity, not the context parameter, to start the login screen.
    private fun loginAgain(context: Context) {
        //再次登录
        val inflate = layoutInflater.inflate(R.layout.dialog_login_again, null)
        val dialog = NoTitleDialog(context, inflate, R.style.DialogTheme1, 272f, 0f);
        dialog.setOnDialogListener(object : DialogListener{
            override fun positive() {
                dialog.dismiss()
                val intent = Intent()
                intent.setClass(this@ZybWebViewActivity, ZybLoginActivity::class.java)
                startActivity(intent)
                ActivityCollector.finishOtherActivity(ZybLoginActivity::class.java.name)
            }

            override fun negative() {
                dialog.dismiss()
            }
        })
        dialog.setCancelable(true)
        dialog.show()
    }

    // Handles bridge events that carry string arguments. Each case reads its payload from args[0].
    override fun onEvent(type: Int, vararg args: String) {
        when (type) {
            WebEvent.EVENT_GET_STATUS_BAR_COLOR -> {
                val color = args[0]
                Log.i("Native", "EVENT_GET_STATUS_BAR_COLOR: $color")
                // Color.parseColor accepts forms such as "#RRGGBB" and "#AARRGGBB" and throws
                // IllegalArgumentException for text it cannot parse.
                if (color != null) {
                    runOnUiThread {
                        setStatusBarColor(color)
                    }
                }
            }
            WebEvent.EVENT_SHOPPING_CART_SETTLEMENT->{
                // Settlement events are only logged.
                Log.i(TAG, "onEvent: ${args.toString()}")

            }
            WebEvent.EVENT_CALL_PHONE->{
                //拨打电话
                val phoneNumber = args[0]
                Log.i("Native", "调起拨号: $phoneNumber")
                // ACTION_DIAL opens the dialer with the number filled in but does not place the
                // call, so no call permission is involved. An empty or null number does nothing.
                if (!phoneNumber.isNullOrEmpty()){
                    runOnUiThread {
                        val intent = Intent()
                        intent.action = Intent.ACTION_DIAL
                        intent.data = Uri.parse("tel:"+phoneNumber)
                        startActivity(intent)
                    }
                }
            }
            WebEvent.EVENT_H5_LOADING_PROTOCOL->{
                //打开协议页面
                val json = args[0]
                Log.i("Native", ": $json")
                if (!json.isNullOrEmpty()) {
                    // Each known protocolName replaces the current page with a bundled asset page.
                    // Any other name, or a null one, leaves the page unchanged.
                    val protocol = mGson.fromJson(json, Protocol::class.java)
                    runOnUiThread {
                        when(protocol.protocolName){
                            "advertising"->{
                                webView.loadUrl("file:///android_asset/advertising.html")
                            }
                            "recharge"->{
                                webView.loadUrl("file:///android_asset/recharge.html")
                            }
                            "agent"->{
                                webView.loadUrl("file:///android_asset/agent.html")
                            }
                        }
                    }
                }
            }
            WebEvent.EVENT_SKIP_URL_METHOD->{
                Log.i(TAG, "H5跳转=== ${args[0]}")
                val parseJson = args[0]
                // The JSON holds a target url and an isNeedToken flag.
                val h5PageUrl = mGson.fromJson(parseJson, H5PageUrl::class.java)
                Log.i(TAG, "onEvent:  $h5PageUrl")
                // With isNeedToken 0, the url loads as given, but only if its host matches this
                // screen's own page. With isNeedToken 1, the given url is not used and the
                // screen's own page is rebuilt and reloaded. Any other flag value does nothing.
                if (h5PageUrl.isNeedToken == 0 && isOnPageSite(h5PageUrl.url)) {
                    webView.loadUrl(h5PageUrl.url)
                } else if (h5PageUrl.isNeedToken == 1) {
                    webView.loadUrl(generateH5Url())
                }
            }
            WebEvent.EVENT_TO_CASHIER_DESK->{
                Log.i(TAG, "toCashierDesk:==获取h5传过来的充值支付参数=== ${args[0]}")
                //获取h5传过来的充值支付参数
                val payTypeJson = args[0]
                // The payType string decides which extras go to the cashier. For example, "1"
                // sends fee, zyCoinNumber and chargeId.
                val data = mGson.fromJson(payTypeJson, PayTypeBean::class.java)
                val intent = Intent()
                // "0" carries payPrice and orderId, and "2" carries totalPayMoney and applyId.
                // Each case also passes payType so the cashier can tell which extras to expect.
                if (data.payType=="0"){
                    intent.putExtra("payType",data.payType)
                    intent.putExtra("payPrice",data.payPrice)
                    intent.putExtra("orderId",data.orderId)
                }else if (data.payType=="1"){
                    intent.putExtra("payType",data.payType)
                    intent.putExtra("fee",data.fee)
                    intent.putExtra("zyCoinNumber",data.zyCoinNumber)
                    intent.putExtra("chargeId",data.chargeId)
                }else if (data.payType=="2"){
                    intent.putExtra("payType",data.payType)
                    intent.putExtra("totalPayMoney",data.totalPayMoney)
                    intent.putExtra("applyId",data.applyId)
                }
                // The cashier starts even when payType matches none of the three values. In that
                // case the intent carries no extras.
                intent.setClass(this,PayCashierActivity::class.java)
                startActivity(intent)
            }
            //编辑推广组
            WebEvent.EVENT_EDIT_MATERIAL->{
                Log.i("Native", "======跳转编辑推广组====")
                val editGroupId = args[0]
                Log.i("Native", "推广组Id: $editGroupId")
                // An empty group id does nothing. Otherwise the edit screen opens with the id and
                // this page closes, so returning from the edit screen does not come back here.
                if (!editGroupId.isNullOrEmpty()) {
                    runOnUiThread {
                        val intent = Intent(
                            this,
                            MaterialGroupAddActivity::class.java
                        )
                        intent.putExtra("edit_group", editGroupId)
                        startActivity(intent)
                        finish()
                    }
                }
            }
            //跳转代理收益
            WebEvent.EVENT_TO_AGENCYEARNINGS->{
                Log.i("Native", "======跳转代理收益====${args[0]}")
                runOnUiThread {
                    val json = args[0]
                    // Uses the same H5PageUrl JSON as EVENT_SKIP_URL_METHOD, but handles the token
                    // case differently.
                    val h5PageUrl = mGson.fromJson(json, H5PageUrl::class.java)
                    Log.i(TAG, "onEvent:跳转代理收益  $h5PageUrl")
                    // A same-site url with isNeedToken 0 loads in place. With isNeedToken 1, a new
                    // copy of this screen starts as "joinAgentEarnings", which adds the token and
                    // phone number to the url, and this copy finishes.
                    if (h5PageUrl.isNeedToken == 0 && isOnPageSite(h5PageUrl.url)) {
                        webView.loadUrl(h5PageUrl.url)
                    } else if (h5PageUrl.isNeedToken == 1) {
                        val intent = Intent()
                        intent.putExtra("h5_page_url", h5PageUrl.url)
                        intent.putExtra("h5_page_type", "joinAgentEarnings")
                        intent.setClass(this, ZybWebViewActivity::class.java)
                        startActivity(intent)
                        finish()
                    }
                }
            }
        }
    }

    // Picks a photo, checks its file extension, uploads the file, and hands the uploaded file's
    // address to the page. The loading dialog covers the upload.
    private fun showAlbum() {
        runOnUiThread {
            PhotoSelector.openPhotoSelector(this, 1) { photos ->
                if (photos.isEmpty()) {
                    // 用户取消了选择
                    Toast.makeText(this, "选择已被取消", Toast.LENGTH_SHORT).show()
                    return@openPhotoSelector
                }
                // photos参数传递的是已经选择的图片
                Log.i(TAG, "showAlbum: $photos")
                //拿到上传图片的uri去上传
                val filePath = photos[0].uri
                Log.i(TAG, "showAlbum:filePath =  $filePath")
                // Takes the last 4 and last 5 characters, so both three- and four-letter
                // extensions can be matched. For example, "a.jpg" gives ".jpg" and "a.jpg", while
                // "b.jpeg" gives "jpeg" and ".jpeg".
                val suffix = filePath.substring(filePath.length - 4, filePath.length)
                val longSuffix = filePath.substring(filePath.length - 5, filePath.length)
                Log.i(TAG, "showAlbum: $suffix")
                // The file is rejected only when neither ending is found in Constant.IMAGE_FORMAT.
                // A rejection shows a toast and uploads nothing.
                if (!Constant.IMAGE_FORMAT.contains(suffix) && !Constant.IMAGE_FORMAT.contains(longSuffix)) {
                    DialogUtil.showToast(this, "图片格式不支持")
                    return@openPhotoSelector
                } else {
                    showLoadingDialog()
                    //获取到uri进行上传
                    val file = File(filePath)
                    // The picker's uri string is used directly as a file path for the upload.
                    val createData = RetrofitHelper.getInstance().upLoadImageFile(file)
                    createData.compose(baseCallbacka())
                        .subscribe(object :
                            HttpDataCallback<FileUploadResult>() {
                            override fun onData(data: FileUploadResult) {
                                LogUtil.d("showAlbum:", "data = $data")
                                // The page receives the file's view URL and id through
                                // getBarrageImgUrl. The loading dialog is closed after that call.
                                webView.loadJsMethod("getBarrageImgUrl",data?.fileUrlView,data?.fileId)
                                stopLoadingDialog()
                                Toast.makeText(this@ZybWebViewActivity, "上传成功", Toast.LENGTH_SHORT).show()
                            }

                            // On a server error code the loading dialog is closed and a failure
                            // toast is shown. The page is not told about the failure.
                            override fun onCodeError(code: Int?, message: String?) {
                                super.onCodeError(code, message)
                                Log.i(TAG, "onCodeError: $message")
                                stopLoadingDialog()
                                DialogUtil.showToast(this@ZybWebViewActivity, "上传失败")
                            }
                        })
                }
            }
        }
    }

    private fun getCityId(cityId: String) {
        // Sends the cityId extra to the page's getHotCityDetail function, even when it is "".
        webView.loadJsMethod("getHotCityDetail",cityId)
    }

    // Moves back in the WebView history when there is any; otherwise, or when the view is null, it
    // closes the activity.
    private fun goBack() {
        webView?.let {
            if (it.canGoBack()){
                it.goBack()
            }else{
                finish()
            }
        } ?: finish()
    }

    private fun toSelectPromotion() {
        // Started with startActivity, not for a result, so this class gets nothing back from it
        // directly.
        val intent = Intent()
        intent.setClass(this, SelectProGroupActivity::class.java)
        startActivity(intent)
    }

    /**
     * 设置状态栏颜色
     */
    private fun setStatusBarColor(color: String) {
        Log.i(TAG, "setStatusBarColor: $color")
        // Color.parseColor throws for a string it cannot read. Since this runs inside a
        // runOnUiThread block, the exception would surface on the main thread.
        StatusBarUtil.setStatusBarLightMode(this, Color.parseColor(color))
    }

    // On API 29 and above it first asks for fine, coarse and background location. On older
    // versions it asks only for fine and coarse location. In each flow an empty list of missing
    // permissions starts the location request.
    private fun getLocation(activity: Activity) {
        //获取系统的api版本大于等于29
        if (Build.VERSION.SDK_INT >= 29) {
            //android10以上运行
            Log.i("MapLocationHelper", "getLocation:===29=== ")
            // If a permission is missing, a non-cancelable dialog appears first. "Settings"
            // continues the flow toward the permission settings, and "Exit" stops it.
            OkPermission.with(activity)
                .addDefaultPermissions(
                    //定位权限
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    //粗略定位,一般与上面同时使用
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    //后台位置信息,位后台需要
                    Manifest.permission.ACCESS_BACKGROUND_LOCATION
                )
                .interceptMissingPermissionDialog { renewable -> //缺失权限时先拦截并弹框引导用户给出权限
                    AlertDialog.Builder(activity)
                        .setCancelable(false)
                        .setTitle("提示")
                        .setMessage("应用缺少GPS定位权限，请前往设置。")
                        .setNegativeButton("退出") { dialog, which -> renewable.continueWorking(false) }
                        .setPositiveButton("设置") { dialog, which -> renewable.continueWorking(true) }
                        .show()
                }
                .checkAndApply { _, permissions ->
                    if (permissions.isEmpty()) {
                        // An empty missing-permission list is treated as fully granted.
                        startLocation(activity)
                    } else {
                        Log.i("MapLocationHelper", "getLocation:=== === ")
                        // If the first request leaves something missing, such as background
                        // location, it asks again for only fine and coarse location. If that also
                        // fails, a toast is shown.
                        OkPermission.with(activity)
                            .addDefaultPermissions(
                                Manifest.permission.ACCESS_FINE_LOCATION,
                                Manifest.permission.ACCESS_COARSE_LOCATION
                            )
                            .interceptMissingPermissionDialog { renewable -> //缺失权限时先拦截并弹框引导用户给出权限
                                AlertDialog.Builder(activity)
                                    .setCancelable(false)
                                    .setTitle("提示")
                                    .setMessage("应用缺少GPS定位权限，请前往设置。")
                                    .setNegativeButton("退出") { dialog, which ->
                                            renewable.continueWorking(false)
                                        }
                                    .setPositiveButton("设置") { dialog, which ->
                                            renewable.continueWorking(
                                                true
                                            )
                                        }
                                    .show()
                            }
                            .checkAndApply { _, permissions ->
                                if (permissions.isEmpty()) {
                                    startLocation(activity)
                                } else {
                                    Toast.makeText(
                                        activity,
                                        "定位权限授权失败",
                                        Toast.LENGTH_SHORT
                                    ).show()
                                }
                            }
                    }
                }
        } else {
            Log.i("MapLocationHelper", "getLocation:===29=== ")
            // Below API 29 there is only one attempt, and a failure ends with the same toast.
            OkPermission.with(activity)
                .addDefaultPermissions(
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION
                )
                .interceptMissingPermissionDialog { renewable -> //缺失权限时先拦截并弹框引导用户给出权限
                    AlertDialog.Builder(activity)
                        .setCancelable(false)
                        .setTitle("提示")
                        .setMessage("应用缺少GPS定位权限，请前往设置。")
                        .setNegativeButton("退出") { dialog, which -> renewable.continueWorking(false) }
                        .setPositiveButton("设置") { dialog, which -> renewable.continueWorking(true) }
                        .show()
                }
                .checkAndApply { _, permissions ->
                    if (permissions.isEmpty()) {
                        startLocation(activity)
                    } else {
                        Toast.makeText(
                            activity,
                            "定位权限授权失败",
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
        }
    }

    // Creates a new MapLocationHelper with this activity as its callback on every call, so the
    // result arrives in onCallLocationSuc. Exceptions from creating or starting the helper are
    // printed rather than thrown.
    fun startLocation(context: Activity) {
        runOnUiThread {
            try {
                Log.i(TAG, "startLocation: " )
                //用于开始定位
                helper = MapLocationHelper(context, this)
                helper.startMapLocation()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * 获取定位,拿到获取的定位位置
     */
    override fun onCallLocationSuc(locations: AMapLocation?) {
        // A null result is ignored, and in that case the helper keeps running.
        if (locations != null) {
            location = locations
            Log.i(TAG, "onCallLocationSuc: location=$location")
            // Location updates stop after the first non-null fix.
            helper.stopMapLocation()
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // The back key steps back in the page history and consumes the event. Without history it
        // falls through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Log.i(TAG, "onKeyDown: 按下返回键")
            if (webView.canGoBack()) {
                Log.i(TAG, "onKeyDown: webView可以返回")
                val settings = webView.settings
                // Disables the cache on the shared settings before going back. The setting stays
                // in force for every later load in this WebView.
                settings.cacheMode = WebSettings.LOAD_NO_CACHE
                webView.goBack()
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }
}
