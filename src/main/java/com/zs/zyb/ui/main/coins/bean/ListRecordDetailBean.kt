/*
 * Holds one detail record parsed from JSON by Gson, with all three fields kept as nullable
 * strings.
 */
package com.zs.zyb.ui.main.coins.bean

import com.google.gson.annotations.SerializedName

data class ListRecordDetailBean(
    @SerializedName("saleOutNum")
    var saleOutNum: String? = "",
    @SerializedName("recordAmount")
    var recordAmount: String?,
    @SerializedName("tradeTime")
    var tradeTime: String?
)
