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
    @SerializedName("isNeedToken")
    private var needToken: String? = ""

    fun isNeedToken(): String? = needToken
}
