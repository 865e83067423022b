/*
 * City name, id and coordinates, bound by Gson to same-named JSON keys.
 */
package com.zs.zyb.net.bean.advertise

import com.google.gson.annotations.SerializedName

data class AdvertisePackageCityBean(
    @SerializedName("cityName")
    var cityName: String? = "",
    @SerializedName("cityId")
    var cityId: String? = "",
    @SerializedName("longitude")
    var longitude: String? = "",
    @SerializedName("latitude")
    var latitude: String? = ""
)
