package com.zs.zyb.net.bean.login

import com.google.gson.annotations.SerializedName

/**
 * 登录结果：token 与用户信息
 */
data class UserLoginData(
    @SerializedName("accessToken")
    var accessToken: AccessToken? = null,
    @SerializedName("userInfo")
    var userInfo: UserInfo? = null
)
