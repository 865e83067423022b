/*
 * Token response fields, each bound by Gson to its JSON key.
 */
package com.zs.zyb.net.callback

import com.google.gson.annotations.SerializedName

/**
 * With every parameter defaulted, absent keys stay empty strings, while an explicit JSON null
 * stays null.
 */
data class Token(
    @SerializedName(value = "access_token") var access_token: String? = "",
    @SerializedName(value = "token_type") var token_type: String? = "",
    @SerializedName(value = "expires_in") var expires_in: String? = "",
    @SerializedName(value = "scope") var scope: String? = "",
    @SerializedName(value = "openid") var openid: String? = "",
    @SerializedName(value = "domain") var domain: String? = ""
)
