package com.zs.zyb.net.bean.login

/**
 * 用户位置
 */
data class UserAddress(
    var latitude: Double,
    var longitude: Double,
    var country: String?,
    var province: String?,
    var city: String?,
    var district: String?,
    var address: String?
)
