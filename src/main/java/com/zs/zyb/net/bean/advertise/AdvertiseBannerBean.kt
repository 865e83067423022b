package com.zs.zyb.net.bean.advertise

import com.google.gson.annotations.SerializedName

/**
 * 轮播图部分信息
 */
data class AdvertiseBannerBean(
    //轮播图部分-终端答案
    @SerializedName("bannerId") var bannerId: String? = "",
    //轮播图部分-终端答案
    @SerializedName("bannerUrl") var bannerUrl: String? = "",
)
