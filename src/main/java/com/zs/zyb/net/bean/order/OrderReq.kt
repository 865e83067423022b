package com.zs.zyb.net.bean.order

//订单编号请求类
data class OrderReq (
    var orderId:String,
)
