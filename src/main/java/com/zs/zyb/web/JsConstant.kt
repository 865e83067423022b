/*
 * Names the bridge between page script and the app. Strings under MODULE_NATIVE, in namespace "u",
 * are method names the page may call on the native side. MODULE_NATIVE_FUNCTIONS is the list that
 * Native.addJSFunctionToList registers. Each value must match a @JavascriptInterface method name
 * in Native exactly, and the constant's own name may differ: for example, MODULE_NATIVE_CALL_PHONE
 * is "cellPhone". The MODULE_JS_* strings name functions that the page itself provides for the
 * native side to call. MODULE_JS_MSG_CALL_BACK names the handler for callback results.
 */
package com.zs.zyb.web

/**
 * js方法配置类
 */

//命名空间
const val NAME_SPACE = "u"

/**
 * JS回调结果处理
 */
const val MODULE_JS_MSG_CALL_BACK = "msgCallback"

/**
 * js模块名称列表
 */

/***************************************************************************************I******************************************************************************************************I******
 ************************************************************************************原生客户端提供给js方法  ********************************************************************************************************
 *****************************************************************************************************************************************************************************************************************/
const val MODULE_NATIVE = "native"

//通过原生显示或者隐藏Toolbar
const val MODULE_NATIVE_HIDE_TOOLBAR = "hideToolbar"

//是否为app页面
const val MODULE_NATIVE_GET_APP = "getApp"

/**
 * Registered through MODULE_NATIVE_FUNCTIONS; the page calls it by this string value, not by the
 * constant name.
 */
const val MODULE_NATIVE_GET_STATUS_HEIGHT = "getStatusHeight"

//跳转我的页面
const val MODULE_NATIVE_TO_MINE = "toMine"

/**
 * Also registered through MODULE_NATIVE_FUNCTIONS, so the page can reach it by this name.
 */
const val MODULE_NATIVE_TARGET_BLANK = "targetBlank"

//扫描二维码
const val MODULE_NATIVE_SCAN = "scan"
/**
 * Listed next to MODULE_NATIVE_SCAN in MODULE_NATIVE_FUNCTIONS as a separate callable name.
 */
const val MODULE_NATIVE_SCAN_MULTI = "scanMulti"
//web通知native返回
const val MODULE_NATIVE_ON_BACK = "onBack"
// web页面通知native页面关闭
const val MODULE_NATIVE_ON_FINISH = "onFinish"
//web页面和原生唤起原生app接口地图的方法
const val MODULE_NATIVE_OPEN_MAP_APP = "openMapApp"
//选择图片
const val MODULE_NATIVE_PIC_IMAGE = "picImage"
//权限申请
const val MODULE_NATIVE_GET_PERMISSION = "getPermission"
//打印
const val MODULE_NATIVE_PRINT_RECEIPT = "printReceipt"
//消息通知
const val MODULE_NATIVE_NOTI = "noti"
//测试打印
const val MODULE_NATIVE_TEST_PRINT_RECEIPT = "testPrintReceipt"
//选择日期
const val MODULE_NATIVE_ShOW_CALENDAR = "showCalendar"

//打开相册
const val MODULE_NATIVE_SHOW_ALBUM = "showAlbum"
//设置状态栏颜色值
const val MODULE_NATIVE_GET_STATUS_BAR_COLOR = "getStatusBarColor"
/**
 * Matches Native.toSelectPromotionGroup, which raises EVENT_TO_SELECT_PROMOTION_GROUP and takes no
 * arguments.
 */
const val MODULE_NATIVE_TO_SELECT_PROMOTION_GROUP = "toSelectPromotionGroup"
/**
 * Native.getToken returns nothing to the page; it only raises EVENT_GET_TOKEN.
 */
const val MODULE_NATIVE_GET_TOKEN = "getToken"
/**
 * Native.getUserInfo likewise returns nothing and only raises EVENT_GET_USER_INFO.
 */
const val MODULE_NATIVE_GET_USER_INFO = "getUserInfo"
/**
 * Native.shoppingCartSettlement takes two strings, the order id and then the amount.
 */
const val MODULE_NATIVE_SHOPPING_CART_SETTLEMENT = "shoppingCartSettlement"
/**
 * The value drops the word "native" from the constant name. The page must pass a JSON array, which
 * Native parses into BusinessInfoDetail items.
 */
const val MODULE_NATIVE_BUSINESS_INFORMATION = "getBusinessInformation"
/**
 * The page passes a JSON array here, which Native parses into PromoteGroupVoDetail items.
 */
const val MODULE_NATIVE_GET_ADV_ORDER_DETAIL = "getAdvOrderDetail"
/**
 * The value is the short "coinRecharge". Native takes a user id and a balance, in that order.
 */
const val MODULE_NATIVE_ZYB_COIN_RECHARGE = "coinRecharge"
/**
 * Native.getPackageId raises EVENT_GET_PACKAGE_CITY_ID, not an id-named event.
 */
const val MODULE_NATIVE_GET_PACKAGE_ID = "getPackageId"
/**
 * Registered in MODULE_NATIVE_FUNCTIONS as a name separate from getPackageId.
 */
const val MODULE_NATIVE_GET_PACKAGE_CITY = "getPackageCity"
/**
 * Native.orderPayResult forwards one result string unchanged.
 */
const val MODULE_NATIVE_ORDER_PAY_RESULT = "orderPayResult"
/**
 * Native.grantPositioning raises EVENT_GET_LOCATION (16) rather than EVENT_LOCATION (8).
 */
const val MODULE_NATIVE_GRANT_POSITIONING = "grantPositioning"
//订单->订单详情
const val MODULE_NATIVE_TO_ORDER_DETAIL = "toOrderDetail"
//跳转登录、退出登录
const val MODULE_NATIVE_TO_LOGIN = "toLogin"
/**
 * The page calls this as "logout"; the constant name keeps the TO_ prefix used by its neighbours.
 */
const val MODULE_NATIVE_TO_LOGOUT = "logout"
//拨打电话
const val MODULE_NATIVE_CALL_PHONE = "cellPhone"
//原生到一键投放的交接
const val MODULE_NATIVE_TO_SMART_THROW = "toSmartThrowIn"
// 通知原生跳转代理收益页面
const val MODULE_NATIVE_TO_AGENCY_EARNINGS = "toAgencyEarnings"
//编辑资料
const val MODULE_NATIVE_TO_EDIT_MATERIAL = "toProgroupDetail"
//跳转到收银台
const val MODULE_NATIVE_TO_CASHIER_DESK = "toCashierDesk"
//跳转到h5页面
const val MODULE_NATIVE_SKIP_URL_METHOD = "skipUrlMethod"
//加载协议页面
const val MODULE_NATIVE_H5_LOAD_ISSUES = "loadingProtocol"
//设置原生函数列表（H5才可以调用到）
val MODULE_NATIVE_FUNCTIONS = arrayOf(
    MODULE_NATIVE_GET_APP, MODULE_NATIVE_GET_STATUS_HEIGHT, MODULE_NATIVE_TO_MINE,
    MODULE_NATIVE_TARGET_BLANK, MODULE_NATIVE_HIDE_TOOLBAR, MODULE_NATIVE_SCAN,
    MODULE_NATIVE_SCAN_MULTI,
    MODULE_NATIVE_ON_BACK, MODULE_NATIVE_ON_FINISH, MODULE_NATIVE_OPEN_MAP_APP, MODULE_NATIVE_PIC_IMAGE,
    MODULE_NATIVE_GET_PERMISSION, MODULE_NATIVE_PRINT_RECEIPT, MODULE_NATIVE_NOTI,
    MODULE_NATIVE_TEST_PRINT_RECEIPT, MODULE_NATIVE_ShOW_CALENDAR, MODULE_NATIVE_GET_STATUS_BAR_COLOR,
    MODULE_NATIVE_TO_SELECT_PROMOTION_GROUP, MODULE_NATIVE_GET_TOKEN, MODULE_NATIVE_GET_USER_INFO,
    MODULE_NATIVE_SHOPPING_CART_SETTLEMENT, MODULE_NATIVE_BUSINESS_INFORMATION, MODULE_NATIVE_GET_ADV_ORDER_DETAIL,
    MODULE_NATIVE_ZYB_COIN_RECHARGE, MODULE_NATIVE_ORDER_PAY_RESULT, MODULE_NATIVE_GET_PACKAGE_ID, MODULE_NATIVE_GET_PACKAGE_CITY,
    MODULE_NATIVE_SHOW_ALBUM, MODULE_NATIVE_GRANT_POSITIONING, MODULE_NATIVE_TO_ORDER_DETAIL, MODULE_NATIVE_TO_LOGIN, MODULE_NATIVE_TO_LOGOUT,
    MODULE_NATIVE_CALL_PHONE,MODULE_NATIVE_TO_SMART_THROW,MODULE_NATIVE_TO_AGENCY_EARNINGS,MODULE_NATIVE_TO_EDIT_MATERIAL,
    MODULE_NATIVE_TO_CASHIER_DESK,MODULE_NATIVE_SKIP_URL_METHOD,MODULE_NATIVE_H5_LOAD_ISSUES)


/*******************************************************************************************************************************************************************************************************
 * ********************************************************************************原生客户端提供给js方法**************  ***************************************************************************************************
 ****************************************************************************************************************************************************************************************************/

/***************************************************************************************I******************************************************************************************************I******
 ************************************************************************************js 提供给原生方法*************************************************************************************************************************
 **************************************************************************************************************************************************************************************************************/
/*获取热门城市详情*/
const val MODULE_JS_GET_PACKAGE_CITY_DETAIL = "getHotCityDetail"

/*获取位置信息*/
const val MODULE_JS_GET_LOCATION = "getLocation"

/*更新了UserInfo 需要更新一下*/
const val MODULE_JS_USER_INFO_UPDATE = "userInfoUpdate"
/*打开选择日期*/
const val MODULE_JS_GET_CALENDAR_DAY = "getCalendarDay"

/*获取用户信息*/
const val MODULE_JS_GET_USER_INFO = "getUserInformation"

/*获取用户Token*/
const val MODULE_JS_GET_USER_TOKEN = "getUserToken"

/*获取用户推荐组*/
const val MODULE_JS_GET_USER_GROUP = "getPromotionMix"

/*获取弹幕图片地址*/
const val MODULE_JS_GET_BARRAGE_IMG_URL = "getBarrageImgUrl"

/*订单 -》支付状态结果详情*/
const val MODULE_JS_GET_ORDER_STATUE_DETAIL = "orderStatueDetail"
