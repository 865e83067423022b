/*
 * Bridges calls from page script to the host screen. Android invokes each @JavascriptInterface
 * method from a WebView thread, not the main thread. Each method logs the call and forwards a
 * WebEvent code, plus any arguments, to the single OnEventCallback given by setOnEventCallback.
 * Until that setter runs, calls reach no handler because every forward uses a safe call.
 * getBusinessInformation and getAdvOrderDetail first parse their JSON argument with Gson, and the
 * other methods pass strings through unchanged. addJSFunctionToList hands the names in
 * MODULE_NATIVE_FUNCTIONS to the JsModule base.
 */
package com.zs.zyb.web

import android.content.Context
import android.util.Log
import android.webkit.JavascriptInterface

import com.bravitor.web.JsModule
import com.google.gson.Gson
import com.bravitor.web.listener.JsSDK
import com.zs.zyb.net.bean.material.PromoteGroupVoDetail
import com.zs.zyb.ui.main.barter.shopping.BusinessInfoDetail
import com.zs.zyb.utils.LogUtil

import java.util.Objects

/**
 * 客户端提供js调用原生功能的方法
 */
class Native(context: Context, jsSDK: JsSDK, nameSpace: String = NAME_SPACE, moduleName: String = MODULE_NATIVE) : JsModule(context, jsSDK, nameSpace, moduleName) {
    /**
     * The one receiver for all events; it is replaced, not added to, by setOnEventCallback.
     */
    private var callback: OnEventCallback?=null
    companion object {
        const val TAG = "Native"
    }

    /**
     * Calls addJSFunction once per entry of MODULE_NATIVE_FUNCTIONS, in array order.
     */
    override fun addJSFunctionToList() {
        for (s in MODULE_NATIVE_FUNCTIONS) {
            addJSFunction(s)
        }
    }

    /**
     * true maps to EVENT_TOOLBAR_HIDE and false to EVENT_TOOLBAR_SHOW.
     */
    @JavascriptInterface
    fun hideToolbar(hide: Boolean){
        LogUtil.e("hideToolbar $hide",TAG)
        if(hide){
            callback?.onEvent(WebEvent.EVENT_TOOLBAR_HIDE)
        }else{
            callback?.onEvent(WebEvent.EVENT_TOOLBAR_SHOW)
        }
    }

    @JavascriptInterface
    fun onBack(){
        callback?.onEvent(WebEvent.EVENT_BACK)
    }
    @JavascriptInterface
    fun onFinish(){
        LogUtil.e("onFinish", TAG)
        callback?.onEvent(WebEvent.EVENT_FINISH)
    }

    /**
     * Sends EVENT_GET_LOCATION (16), not EVENT_LOCATION (8).
     */
    @JavascriptInterface
    fun grantPositioning(){
        Log.i(TAG, "grantPositioning: ss")
        callback?.onEvent(WebEvent.EVENT_GET_LOCATION)
    }

    @JavascriptInterface
    fun showCalendar(){
        LogUtil.e(TAG, "showCalender")
        callback?.onEvent(WebEvent.EVENT_SHOW_CALENDAR)
    }

    @JavascriptInterface
    fun showAlbum(){
        LogUtil.e(TAG, "showAlbum")
        callback?.onEvent(WebEvent.EVENT_SHOW_ALBUM)
    }

    /**
     * The colour string goes to the receiver as the page sent it, with no parsing here.
     */
    @JavascriptInterface
    fun getStatusBarColor(color:String){
        Log.i(TAG, "getStatusBarColor: $color")
        callback?.onEvent(WebEvent.EVENT_GET_STATUS_BAR_COLOR,color)
    }
    @JavascriptInterface
    fun toSelectPromotionGroup(){
        Log.i(TAG, "toSelectPromotion: ")
        callback?.onEvent(WebEvent.EVENT_TO_SELECT_PROMOTION_GROUP)
    }
    @JavascriptInterface
    fun getToken(){
        Log.i(TAG, "getToken: ")
        callback?.onEvent(WebEvent.EVENT_GET_TOKEN)
    }
    @JavascriptInterface
    fun toLogin(){
        Log.i(TAG, "toLogin: ")
        callback?.onEvent(WebEvent.EVENT_TO_LOGIN)
    }

    /**
     * Exposed to the page under the name "logout" and raises EVENT_TO_LOGOUT.
     */
    @JavascriptInterface
    fun logout(){
        Log.i(TAG, "toLogin: ")
        callback?.onEvent(WebEvent.EVENT_TO_LOGOUT)
    }
    @JavascriptInterface
    fun getUserInfo(){
        Log.i(TAG, "getUserInfo: ")
        callback?.onEvent(WebEvent.EVENT_GET_USER_INFO)
    }


    /**
     * The receiver gets orderId first and orderAmount second, as string arguments.
     */
    @JavascriptInterface
    fun shoppingCartSettlement(orderId:String,orderAmount:String){
        Log.i(TAG, "shoppingCartSettlement: ")
        callback?.onEvent(WebEvent.EVENT_SHOPPING_CART_SETTLEMENT,orderId,orderAmount)
    }
    /**
     * Malformed JSON makes Gson throw JsonSyntaxException before any event is sent. The parsed
     * list is not a List<Objects>, so the call goes to the Any? overload.
     */
    @JavascriptInterface
    fun getBusinessInformation(businessInfoList: String){
        Log.i(TAG, "getBusinessInformation: ")
        callback?.onEvent(WebEvent.EVENT_BUSINESS_INFORMATION,Gson().fromJson(businessInfoList, Array<BusinessInfoDetail>::class.java).toList())
    }
    /**
     * Parsing is the same as in getBusinessInformation, but into PromoteGroupVoDetail.
     */
    @JavascriptInterface
    fun getAdvOrderDetail(proGroupList: String){
        Log.i(TAG, "getAdvOrderDetail: ")
        callback?.onEvent(WebEvent.EVENT_GET_ADV_ORDER_DETAIL,Gson().fromJson(proGroupList, Array<PromoteGroupVoDetail>::class.java).toList())
    }


    @JavascriptInterface
    fun orderPayResult(result:String){
        Log.i(TAG, "orderPayResult: ")
        callback?.onEvent(WebEvent.EVENT_ORDER_PAY_RESULT,result)
    }

    @JavascriptInterface
    fun toOrderDetail(){
        Log.i(TAG, "toOrderDetail: ")
        callback?.onEvent(WebEvent.EVENT_ORDER_TO_ORDER_DETAIL)
    }

    /**
     * The receiver gets userId first and balance second.
     */
    @JavascriptInterface
    fun coinRecharge(userId:String,balance:String){
        Log.i(TAG, "coinRecharge: ")
        callback?.onEvent(WebEvent.EVENT_ZYB_COIN_RECHARGE,userId,balance)
    }

    /**
     * Raises EVENT_GET_PACKAGE_CITY_ID (27) with no arguments.
     */
    @JavascriptInterface
    fun getPackageId(){
        Log.i(TAG, "getPackageCity: ")
        callback?.onEvent(WebEvent.EVENT_GET_PACKAGE_CITY_ID)
    }

    /**
     * Exposed as "cellPhone"; the phone number is forwarded unchecked.
     */
    @JavascriptInterface
    fun cellPhone(phoneNumber:String){
        Log.i(TAG, "callPhone: ")
        callback?.onEvent(WebEvent.EVENT_CALL_PHONE,phoneNumber)
    }

    @JavascriptInterface
    fun toSmartThrowIn(){
        Log.i(TAG, "toSmartThrowIn: ")
        callback?.onEvent(WebEvent.EVENT_SMART_THROW)
    }
    /**
     * The group id travels with EVENT_EDIT_MATERIAL.
     */
    @JavascriptInterface
    fun toProgroupDetail( groupId:String){
        Log.i(TAG, "toProgroupDetail: ")
        callback?.onEvent(WebEvent.EVENT_EDIT_MATERIAL,groupId)
    }
    @JavascriptInterface
    fun toAgencyEarnings(data:String){
        Log.i(TAG, "toAgencyEarnings: ")
        callback?.onEvent(WebEvent.EVENT_TO_AGENCYEARNINGS,data)
    }
    @JavascriptInterface
    fun toCashierDesk(data:String){
        Log.i(TAG, "toCashierDesk: ")
        callback?.onEvent(WebEvent.EVENT_TO_CASHIER_DESK,data)
    }
    @JavascriptInterface
    //跳转到h5页面 ，需要传入路径path
    fun skipUrlMethod(data:String){
        Log.i(TAG, "skipUrlMethod: ")
        callback?.onEvent(WebEvent.EVENT_SKIP_URL_METHOD,data)
    }
    @JavascriptInterface
    //加载协议页面
    fun loadingProtocol(protocol:String){
        Log.i(TAG, "loadingProtocol: ")
        callback?.onEvent(WebEvent.EVENT_H5_LOADING_PROTOCOL,protocol)
    }
    /**
     * Call this before the page can invoke bridge methods, or the earlier calls go unhandled.
     */
    fun setOnEventCallback(callback: OnEventCallback){
       this.callback = callback
    }

    /**
     * The three overloads let a call pass strings, any single object, or a typed list; Kotlin
     * picks the overload from the argument types at each call.
     */
    interface OnEventCallback {

        /**
         * The strings arrive in the order the bridge method received them from the page.
         */
        fun onEvent(type: Int, vararg args: String)
        fun onEvent(type: Int, any: Any? =null )
        fun onEvent(type: Int, detailList: List<Objects>);
    }
}
