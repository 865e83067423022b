/*
 * Gson model for one trade entry; each field maps to its same-named JSON key and defaults to an
 * empty string.
 */
package com.zs.zyb.ui.mine.coins

import com.google.gson.annotations.SerializedName

data class MyCoinsBean(
    @SerializedName("tradeName")
    var tradeName:String?="",
    @SerializedName("tradeAmount")
    var tradeAmount:String?="",
    @SerializedName("tradeTime")
    var tradeTime:String?="",
    @SerializedName("tradeDetail")
    var tradeDetail:String?="",

    )
