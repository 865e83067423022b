/*
 * Holds the token reply parsed by Gson; getAccessToken reads only access_token and openid, and
 * stops if either is null.
 */
package com.zs.zyb.wxapi

import com.google.gson.annotations.SerializedName

data class WxAccessToken(
    @SerializedName("access_token")
    var access_token: String? = "",
    @SerializedName("expires_in")
    var expires_in: Int?,
    @SerializedName("openid")
    var openid: String? = "",
    @SerializedName("refresh_token")
    var refresh_token: String? = "",
    @SerializedName("scope")
    var scope: String? = "",
    @SerializedName("unionid")
    var unionid: String? = ""
)
