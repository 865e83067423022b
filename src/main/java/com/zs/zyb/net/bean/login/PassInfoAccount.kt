package com.zs.zyb.net.bean.login

import com.google.gson.annotations.SerializedName

/**
 * 账号的代理身份
 */
data class PassInfoAccount(
    @SerializedName("isGoldAgent")
    var isGoldAgent: String? = "",
    @SerializedName("isGroupAgent")
    var isGroupAgent: String? = ""
)
