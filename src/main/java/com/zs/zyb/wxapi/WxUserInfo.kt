package com.zs.zyb.wxapi

import com.google.gson.annotations.SerializedName

/**
 * 微信用户信息
 */
data class WxUserInfo(
    @SerializedName("openid")
    var openid: String? = "",
    @SerializedName("nickname")
    var nickname: String? = "",
    @SerializedName("sex")
    var sex: Int? = 0,
    @SerializedName("province")
    var province: String? = "",
    @SerializedName("city")
    var city: String? = "",
    @SerializedName("country")
    var country: String? = "",
    @SerializedName("headimgurl")
    var headimgurl: String? = "",
    @SerializedName("privilege")
    var privilege: List<String>? = null,
    @SerializedName("unionid")
    var unionid: String? = ""
)
