/*
 * Banner image URL and its jump URL, filled by Gson from same-named JSON keys.
 */
package com.zs.zyb.net.bean.advertise

import com.google.gson.annotations.SerializedName

data class AdvertiseMidAdsrBean(
    @SerializedName("bannerUrl")
    var bannerUrl: String? = "",
    @SerializedName("jumpUrl")
    var jumpUrl: String? = ""
)
