package com.zs.zyb.net.bean.login

import com.google.gson.annotations.SerializedName

/**
 * 请求验证码
 */
data class VerifyCode(

    @SerializedName("mobile")
    var mobile: String? = "",
    @SerializedName("tmplType")
    var tmplType: String? = ""
)
