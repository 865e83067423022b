/*
 * One recommended product's id, name, price, image path and jump URL, bound by Gson to same-named
 * JSON keys.
 */
package com.zs.zyb.net.bean.advertise

import com.google.gson.annotations.SerializedName

data class AdvertisePopRecBean(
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
