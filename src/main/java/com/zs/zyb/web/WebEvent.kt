/*
 * Integer codes that Native passes to OnEventCallback.onEvent, so that the receiver can tell which
 * page request arrived. The values are not in declaration order and skip 7 and 9 through 14. Every
 * value here is distinct, and a new code must stay distinct too, or a receiver that switches on it
 * cannot tell the two events apart.
 */
package com.zs.zyb.web

object WebEvent {
    /** 后退 */
    const val EVENT_BACK                        = 0
    /** 关闭页面 */
    const val EVENT_FINISH                      = 1
    /** 状态栏白字 */
    const val EVENT_STATUE_LIGHT                = 2
    /** 状态栏黑字 */
    const val EVENT_STATUE_DARK                 = 3
    const val EVENT_TARTGET_BlANK               = 4
    /** 隐藏toolbar  */
    const val EVENT_TOOLBAR_HIDE                = 5
    /** 显示toolbar  */
    const val EVENT_TOOLBAR_SHOW                = 6

    /**
     * Distinct from EVENT_GET_LOCATION (16), which is the code Native.grantPositioning sends.
     */
    const val EVENT_LOCATION                    = 8
    /** 日历 */
    const val EVENT_SHOW_CALENDAR               = 15

    /** 相册 */
    const val EVENT_SHOW_ALBUM                  = 28
    /** 获取定位 */
    const val EVENT_GET_LOCATION                = 16
    /** 设置状态栏颜色 */
    const val EVENT_GET_STATUS_BAR_COLOR        = 17
    /** 获取token */
    const val EVENT_GET_TOKEN                   = 19
    /**
     * Sent by Native.toSelectPromotionGroup with no arguments.
     */
    const val EVENT_TO_SELECT_PROMOTION_GROUP   = 18
    /** 获取用户信息 */
    const val EVENT_GET_USER_INFO               = 20


    const val EVENT_SHOPPING_CART_SETTLEMENT    = 21
    const val EVENT_BUSINESS_INFORMATION        = 22

    /** 获取套餐城市id */
    const val EVENT_GET_PACKAGE_CITY_ID         = 27


    /**
     * Sent with the PromoteGroupVoDetail list that getAdvOrderDetail parses.
     */
    const val EVENT_GET_ADV_ORDER_DETAIL = 23
    /** 订单-跳转支付*/
    const val EVENT_TO_PAY_CASHIER = 24

    /**ZYB 币支付结果*/
    const val EVENT_ORDER_PAY_RESULT = 25
    /**ZYB 币充值*/
    const val EVENT_ZYB_COIN_RECHARGE = 26

    /**
     * Sent with the phone number string from Native.cellPhone.
     */
    const val EVENT_CALL_PHONE = 32

    const val EVENT_SMART_THROW = 33

    const val EVENT_TO_AGENCYEARNINGS = 34

    //编辑资料
    const val EVENT_EDIT_MATERIAL = 35

    //跳转到收银台
    const val EVENT_TO_CASHIER_DESK = 36

    //跳转到h5页面
    const val EVENT_SKIP_URL_METHOD = 37

    //H5加载协议
    const val EVENT_H5_LOADING_PROTOCOL = 38


    /**
     * Declared last but numbered 29 to 31, between EVENT_SHOW_ALBUM (28) and EVENT_CALL_PHONE
     * (32).
     */
    const val EVENT_ORDER_TO_ORDER_DETAIL=29
    const val EVENT_TO_LOGIN=30
    const val EVENT_TO_LOGOUT=31
}
