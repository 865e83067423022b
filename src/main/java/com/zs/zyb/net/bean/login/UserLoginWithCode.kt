package com.zs.zyb.net.bean.login

import com.google.gson.annotations.SerializedName

/**
 * 手机验证码登录提交参数
 */
data class UserLoginWithCode(

    @SerializedName("phone")
    var phone: String? = "",
    @SerializedName("code")
    var code: String? = ""
)
