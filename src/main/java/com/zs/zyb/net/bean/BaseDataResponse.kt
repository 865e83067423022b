/*
 * Gson-mapped response envelope with a message, typed data payload and code.
 */
package com.zs.zyb.net.bean

import com.google.gson.annotations.SerializedName

data class BaseDataResponse<T>(
    @SerializedName("message") var message: String?,
    @SerializedName("data") var data: T?,
    @SerializedName("code") var code: Int?
)
