package com.zs.zyb.ui.main.barter.shopping

import com.google.gson.annotations.SerializedName

/**
 * 购物车单条数据
 */
data class ShoppingCartDean(
    @SerializedName("shopName") var shopName: String? = "", //商品名字
    @SerializedName("shopPath") var shopPath: String? = "", //图片地址
    @SerializedName("shopProductName") var shopProductName: String? = "", //商品名字
    @SerializedName("shopProductColor") var shopProductColor: String? = "", //商品颜色
    @SerializedName("shopProductPrice") var shopProductPrice: String? = "", //商品价格
    @SerializedName("shopProductCount") var shopProductCount: String? = "", //商品数量
)
