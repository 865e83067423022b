/*
 * Holds one sale record read from JSON by Gson, with every field a nullable string.
 */
package com.zs.zyb.ui.main.coins.bean

import com.google.gson.annotations.SerializedName

/**
 * Gson may bypass these defaults, so missing keys can still be null.
 */
data class ListRecordBean(
    @SerializedName("saleAmount")
    var saleAmount: String?,
    @SerializedName("saleStatus")
    var saleStatus: String? = "",
    @SerializedName("saleShellTime")
    var saleShellTime: String?,
    @SerializedName("noSale")
    var noSale: String? = "",
    @SerializedName("income")
    var income: String? = "",
    @SerializedName("saleOut")
    var saleOut: String? = ""
)
