package com.zs.zyb.net.bean.login

import com.google.gson.annotations.SerializedName

/**
 * 是否首次登录
 */
data class UserIsFirstLogin(
    @SerializedName("isFristLogin")
    var isFristLogin: Boolean = false
)
