package com.zs.zyb.net.bean.order

//订单分页数据
data class PayOderDetail(
    val current: String,
    val pages: String,
    val records: List<Record>,
    val searchCount: Boolean,
    val size: String,
    val total: String
)
