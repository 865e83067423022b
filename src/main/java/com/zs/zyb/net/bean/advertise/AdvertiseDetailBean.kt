package com.zs.zyb.net.bean.advertise

import com.google.gson.annotations.SerializedName

/**
 * 广告集合
 */
data class AdvertiseDetailBean(
    //轮播图部分-终端答案
    @SerializedName("bannerDetail") var bannerDetail: List<AdvertiseBannerBean>,
    //轮播中部专区-终端答案
    @SerializedName("midAdsBannerDetail") var midAdsBannerDetail: List<AdvertiseMidAdsrBean>,
    //周边好物-分页列表信息
    @SerializedName("advertiseTradeInfo") var advertiseTradeInfo: List<AdvertiseTradeInfoBean>,
    //本月热点-分页列表信息
    @SerializedName("popRecDetail") var popRecDetail: List<AdvertisePopRecBean>,
    //今日特制-商品列表
    @SerializedName("todaySpecialDetail") var todaySpecialDetail: List<AdvertiseTodaySpecialBean>,
    //加油卡专区-商品列表
    @SerializedName("chooseGoods") var chooseGoods: List<AdvertiseChooseGoodlBean>,
    //扣油卡专区-商品包列表
    @SerializedName("packageCities") var packageCities: List<AdvertisePackageBean>,
)
