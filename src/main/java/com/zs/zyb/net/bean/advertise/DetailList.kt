/*
 * Gson model of one entry of the home template. The picture, page ids, order and title serve every
 * entry kind, and the fields after them carry the figures of a package entry.
 */
package com.zs.zyb.net.bean.advertise

import com.google.gson.annotations.SerializedName

/**
 * 首页模板的一项（轮播、菜单、中部广告、套餐）
 */
class DetailList {
    var picUrlView: String = ""
    var pageUrlId: String? = ""
    var secondPageUrlId: String? = ""
    var seqNo: Int = 0
    var title: String? = ""
    // 套餐（packageList）的数据
    var advNum: Int = 0
    var avgExposure: String? = ""
    var labelStr: String? = ""
    var markPrice: Int = 0
    var packageId: Long = 0
    var packagePrice: Int = 0
    var playDay: Int = 0
    var playTime: String? = ""
    /**
     * The JSON key isNeedToken fills a private field that is read through isNeedToken(); the
     * middle-ad click treats "1" as needing login.
     */
    @SerializedName("isNeedToken")
    private var needToken: String? = ""

    fun isNeedToken(): String? = needToken
}
