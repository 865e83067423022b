package com.zs.zyb.net.bean.login

import com.google.gson.annotations.SerializedName

/**
 * 微信登录提交参数
 */
data class UserLoginWeChat(

    @SerializedName("phone")
    var phone: String? = "",
    @SerializedName("code")
    var code: String? = ""
)
