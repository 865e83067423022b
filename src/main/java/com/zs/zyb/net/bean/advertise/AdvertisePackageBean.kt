/*
 * One combo offer, bound by Gson to same-named JSON keys; since every parameter has a default,
 * Kotlin emits a no-arg constructor, so missing keys stay empty while JSON null still gives null.
 */
package com.zs.zyb.net.bean.advertise

import com.google.gson.annotations.SerializedName

data class AdvertisePackageBean(
    @SerializedName("comboId")
    var comboId: String? = "",
    @SerializedName("comboPrice")
    var comboPrice: String? = "",
    @SerializedName("url")
    var url: String? = "",
    @SerializedName("comboName")
    var comboName: String? = "",
    @SerializedName("comboIntro")
    var comboIntro: String? = "",
    @SerializedName("exposure")
    var exposure: String? = "",
    @SerializedName("label")
    var label: String? = ""
)
