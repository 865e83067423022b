/*
 * Holds trade text and a banner URL, each read from its matching JSON key by Gson.
 */
package com.zs.zyb.net.bean.advertise

import com.google.gson.annotations.SerializedName

data class AdvertiseTradeInfoBean(
    @SerializedName("tradeInfo")
    var tradeInfo: String? = "",
    @SerializedName("bannerUrl")
    var bannerUrl: String? = ""
)
