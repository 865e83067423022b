/*
 * Shared constant keys and values for the app, read through the companion object without an
 * instance: network timeout and cache size, storage and intent-extra keys, server base addresses,
 * H5 page type names, fragment tags and media file extensions. The cache size is computed as a
 * Long, 10 * 1024 * 1024L = 10,485,760 bytes. VIDEO_FORMAT and IMAGE_FORMAT each list only the
 * all-lower-case and all-upper-case spelling of every extension, with the leading dot included.
 * VIEW_CLICK_INTERVAL is a Double, unlike the Long timeout.
 */
package com.zs.zyb

class Constant {
    companion object {
        /**
         * 网络库超时时间
         */
        const val HTTP_CONNECT_TIME_OUT = 30L

        /**
         * 网络库缓存目录大小（10MB）
         */
        const val HTTP_CACHE_DIR_SIZE = 10 * 1024 * 1024L

        /**
         * 访问令牌
         */
        const val ACCESS_TOKEN = "access_token"

        /**
         * 分享的介绍页url
         */
        const val ZYB_SHARE_H5_URL = "http://manager.appbackend.example/h5/#/share"

        /**
         * 分享的logo
         */
        const val ZYB_LOGO_URL =
            "http://assets.appbackend.example/advert/image/logo.png"

        /**
         * 存储用户信息的key
         */
        const val USER_INFO = "user_info"

        /**
         * http 请求 头携带的 authori
         */
        const val TOKEN = "Bearer YOUR_ACCESS_TOKEN"

        /**
         * 不帶 authorization的 token
         */
        const val TOKEN_NO_BEARER = "YOUR_ACCESS_TOKEN"

        /**
         * 测试环境
         */
        const val ZYB_BASE_TEST_URL = "http://test.appbackend.example"

        /**
         * 正式环境
         */
        const val ZYB_BASE_URL = "http://api.appbackend.example"

        /**
         * 微信base url
         */
        const val ZYB_BASE_URL_WE_CHAT = "https://api.weixin.qq.com"

        /**
         * 按钮点击间隔时间
         */
        const val VIEW_CLICK_INTERVAL = 500.0

        /**
         * Fragment名字
         */
        const val FRAGMENT_TAG_VERIFY_PHONE_NUMBER_FRAGMENT = "VERIFY_PHONE_NUMBER_FRAGMENT"
        /**
         * Fragment tags are plain strings, so this one and the verify-phone tag above must stay
         * different for a lookup by tag to tell the two fragments apart.
         */
        const val FRAGMENT_TAG_NEW_PHONE_NUMBER_FRAGMENT = "NEW_PHONE_NUMBER_FRAGMENT"


        /**
         * Activtiy携带数据的字段，h5分类
         */
        const val ACTIVITY_TAG_H5_PAGE_TYPE = "h5_page_type"

        /**
         * Activtiy携带数据的字段，h5页面的url
         */
        const val ACTIVITY_TAG_H5_PAGE_URl = "h5_page_url"

        /**
         * 首页-》（热门爆包详情）工单分类。h5页的 url在此赋值
         */
        const val PAPULAR_PACKAGES_DETAIL_H5_URL = "https://172.21.39.29:8200/#/advert/hotCirclePackageDetail"

        /**
         * Activtiy,【热门爆包详情页面】携带数据的字段，爆包id
         */
        const val ACTIVITY_TAG_H5_PARAM_PACKAGE_ID = "param_package_id"


        /**
         * These are the possible values carried under the ACTIVITY_TAG_H5_PAGE_TYPE extra key, and
         * each string is distinct, so a receiver can tell the page types apart by value alone.
         * Most are camelCase, but popular_packages_detail uses underscores, so every value must be
         * written exactly as given here.
         */
        const val ACTIVITY_TAG_H5_PAGE_TYPE_PUBLIC = "public"

        const val ACTIVITY_TAG_H5_PAGE_TYPE_JOIN_AGENT = "joinAgent"

        const val ACTIVITY_TAG_H5_PAGE_TYPE_JOIN_AGENT_SUCCESS = "joinAgentSuccess"

        const val ACTIVITY_TAG_H5_PAGE_TYPE_SMART_THROW_IN = "smartThrowIn"

        const val ACTIVITY_TAG_H5_PAGE_TYPE_POPULAR_PACKAGES_DETAIL = "popular_packages_detail"

        const val ACTIVITY_TAG_H5_PAGE_TYPE_TO_OFFICE_WEBSITE = "officeWebsite"

        const val ACTIVITY_TAG_H5_PAGE_TYPE_JOIN_AGENT_EARNINGS = "joinAgentEarnings"

        const val ACTIVITY_TAG_H5_PAGE_TYPE_ADVERTENTER = "advertEnter"

        const val ACTIVITY_TAG_H5_PAGE_TYPE_ADVERTENTER_MANAGE = "advertEnterManage"

        const val ACTIVITY_TAG_H5_PAGE_TYPE_ISSUE_PRIVATE = "issuePrivate"

        const val ACTIVITY_TAG_H5_PAGE_TYPE_USER_ISSUE = "userIssue"

        const val ACTIVITY_TAG_H5_PAGE_TYPE_UPLOAD_RULES = "uploadRules"

        const val ACTIVITY_TAG_H5_PAGE_TYPE_RECHART = "recharge"

        const val ACTIVITY_TAG_H5_PAGE_TYPE_ADVERTISE_PACKAGE = "advertisePackage"

        //Activity携带数据的字段，地址
        const val ACTIVITY_TAG_ADDRESS_DATA = "address_data"

        // 视频格式
        val VIDEO_FORMAT = arrayOf(
            ".mp4",
            ".MP4",
            ".avi",
            ".AVI",
            ".rmvb",
            ".RMVB"
        )

        //图片格式
        val IMAGE_FORMAT = arrayOf(
            ".png",
            ".PNG",
            ".jpg",
            ".JPG",
            ".jpeg",
            ".JPEG"
        )

        /**
         * Paired key names for the start and end of a date range.
         */
        const val CALENDAR_START_DATE = "startDate"
        const val CALENDAR_END_DATE = "endDate"

        /**
         * These keys are two different lower-case strings, so they address separate entries in any
         * map or bundle that uses them.
         */
        const val RFMOBILENO = "rfmobileno"
        const val PHONE = "phone"
    }

}
