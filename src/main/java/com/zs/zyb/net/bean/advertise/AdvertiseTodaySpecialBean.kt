package com.zs.zyb.net.bean.advertise

import com.google.gson.annotations.SerializedName

/**
 * 产品详情
 */
data class AdvertiseTodaySpecialBean(
    @SerializedName("productId")
    var productId: String? = "",
    @SerializedName("productName")
    var productName: String? = "",
    @SerializedName("productPrice")
    var productPrice: String? = "",
    @SerializedName("productImagePath")
    var productImagePath: String? = "",
    @SerializedName("productJumpUrl")
    var productJumpUrl: String? = ""
)
