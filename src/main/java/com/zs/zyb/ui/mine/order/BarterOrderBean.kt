/*
 * Holds one redeemed order. Each SerializedName equals its property name, and every field is a
 * nullable String that defaults to empty, quantity and price included.
 */
package com.zs.zyb.ui.mine.order

import com.google.gson.annotations.SerializedName

data class BarterOrderBean(
    @SerializedName("orderNo")
    var orderNo: String? = "",//订单号
    @SerializedName("orderStatus")
    var orderStatus: String? = "", //订单状态
    @SerializedName("orderUrl")
    var orderUrl: String? = "",//订单商品图片路径
    @SerializedName("orderProductName")
    var orderProductName: String? = "",//商品名称
    @SerializedName("orderProductNum")
    var orderProductNum: String? = "",//商品数量
    @SerializedName("orderProductColor")
    var orderProductColor: String? = "",//商品颜色
    @SerializedName("orderProductPrice")
    var orderProductPrice: String? = ""//商品价格


)
