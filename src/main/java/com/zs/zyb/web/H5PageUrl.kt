/*
 * Holds the web addresses the app opens: base hosts for production, test and a local test server;
 * hash-route paths starting with /#/ that name pages inside the H5 app; and full links to
 * agreement and rule documents. The route paths carry no host, so they only resolve once joined to
 * one of the base constants. The document links are complete as they stand.
 */
package com.zs.zyb.web

/**
 * web页面URL路径
 */
//正式环境地址
const val ZYB_H5_URL = "https://manager.portal.example/h5"
/**
 * Test-environment counterpart of the production base above; the same route paths apply to either
 * host.
 */
const val ZYB_H5_TEST_URL = "https://portal.example/h5"
/**
 * Local server reached over plain HTTP by address and port rather than by a host name.
 */
const val ZYB_LOCAL_TEST_URL = "http://203.0.113.29:8200"

//官网地址
const val ZYB_OFFICE_WEBSITE = "https://portal.example/index/"

//我的优惠券
const val MY_COUPON = "/#/userCenter/myCoupon"
//我的收藏
const val MY_COLLECTION = "/#/userCenter/myCollect"

//热门推荐
const val HOT_RECOMMEND = "/#/tradeCoin/hotRecommend";

/**
 * 今日特价
 */
const val TODAY_SPECIAL = "/#/tradeCoin/nowPrice"

/**
 * 特色商品
 */
const val CHOOSE_GOODS = "/#/tradeCoin/goodies"

/********************************
 * 商品详情
 */
const val BARTER_DETAIL = "/#/tradeCoin/tradeDetail"

/**
 * 交易币商城搜索首页
 */
const val BARTER_SEARCH_PAGE = "/#/tradeCoin/searchPage"

/********************************
 * 交易币商城首页
 */
const val BARTER_BUSINESS_HOME = "/#/tradeCoin/tradeHome"
/*************************************************
 * 站长通首页地址
 */
//我要发广告跳转地址
const val ADVERTISE_ENTER = "/#/userCenter/advertEnter"
//广告经理人管理页
const val ADVERTISE_ENTER_ADVMANAGE = "/#/userCenter/advertEnter/advManage"
//加入代理首页跳转
const val JOIN_AGENT = "/#/userCenter/joinAgency/agency"
//加入成功可要跳转页面
const val AGENCY_SUCCESS = "/#/userCenter/joinAgency/agencySuccess"
//代理收益
const val JOIN_AGENT_EARNINGS = "/#/userCenter/joinAgency/agencyEarnings"
//消息中心跳转页面 MESSAGE_CENTER
const val MESSAGE_CENTER = "/#/advert/messageCenter"
//热门套餐跳转页面
const val POPULAR_PACKAGES = "/#/advert/hotCirclePackageDetail"
//一键智能投放
const val INTELLIGENT_DELIVERY = "/#/advert/smartThrowIn"
//近期消费
const val ORDER_DETAIL = "/#/order/orderDetail"
//充值中心
const val RECHARGE_CENTRE = "/#/account/recharge"
/**
 * web 协议跳地址
 */
const val USER_AGREEMENT = "http://docs.example/advert/agreement/agentment.html"
/**
 * Like USER_AGREEMENT, these are absolute document links rather than routes, so no base host is
 * prefixed.
 */
const val UPLOAD_MATERIAL_SERVICE_RULES = "http://docs.example/advert/rules.html"
const val MERCHANT_SETTLEMENT_CONTRACT = "http://docs.example/advert/agreement/contract.html"
const val AGENCY_SERVICE_AGREEMENT = "http://docs.example/advert/agreement/agent.html"
const val ZYB_PRIVATE = "http://docs.example/advert/private.html"
const val ADVERTISING_NOTICE = "http://docs.example/advert/agreement/notice.html"
/**
 * Holds the same link as ADVERTISING_SPACE_SETTLED_SERVICE_AGREEMENT below, so both names open one
 * page.
 */
const val ZYB_COINS_PAY_ISSUE = "http://docs.example/advert/agreement/advertising.html"
const val RECHARGE_SERVICE_AGREEMENT = "http://docs.example/advert/agreement/recharge.html"
const val ADVERTISING_SPACE_SETTLED_SERVICE_AGREEMENT = "http://docs.example/advert/agreement/advertising.html"
