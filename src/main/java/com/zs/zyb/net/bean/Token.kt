/*
 * Gson-mapped OAuth-style token response with openid and domain extras; expires_in is held as a
 * String, and every field defaults to empty.
 */
package com.zs.zyb.net.bean

import com.google.gson.annotations.SerializedName

data class Token(
    @SerializedName("access_token")
    var access_token: String? = "",
    @SerializedName("token_type")
    var token_type: String? = "",
    @SerializedName("expires_in")
    var expires_in: String? = "",
    @SerializedName("scope")
    var scope: String? = "",
    @SerializedName("openid")
    var openid: String? = "",
    @SerializedName("domain")
    var domain: String? = ""
)
