/*
 * Label id and description, filled by Gson from the same-named JSON keys.
 */
package com.zs.zyb.net.bean.advertise

import com.google.gson.annotations.SerializedName

data class AdvertiseLabelDetail(
    @SerializedName("labelId")
    var labelId: String? = "",
    @SerializedName("labelDec")
    var labelDec: String? = ""
)
