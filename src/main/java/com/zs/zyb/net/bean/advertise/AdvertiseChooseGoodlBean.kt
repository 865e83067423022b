package com.zs.zyb.net.bean.advertise

import com.google.gson.annotations.SerializedName

/**
 * 加油卡专区
 */
data class AdvertiseChooseGoodlBean(
    //加油卡专区-商品id
    @SerializedName("productId") var productId: String? = "",
    //加油卡专区-商品名称
    @SerializedName("productName") var productName: String? = "",
    //加油卡专区-商品价格
    @SerializedName("productPrice") var productPrice: String? = "",
    //加油卡专区-商品图片path
    @SerializedName("productImagePath") var productImagePath: String? = "",
    //加油卡专区-跳转链接
    @SerializedName("productJumpUrl") var productJumpUrl: String? = "",
)
