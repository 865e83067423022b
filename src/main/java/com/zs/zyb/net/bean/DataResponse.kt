/*
 * Gson-mapped envelope with message, typed data and code, plus path, a timestamp and an untyped
 * extra value.
 */
package com.zs.zyb.net.bean

import com.google.gson.annotations.SerializedName

data class DataResponse<T>(
    @SerializedName("message") var message: String?,
    @SerializedName("data") var data: T?,
    @SerializedName("code") var code: Int?,
    @SerializedName("path") var path: String?,
    @SerializedName("timestamp") var timestamp: Long = 0,
    @SerializedName("extra") var extra: Any?
)
