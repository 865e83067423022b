package com.zs.zyb.ui.mine.material.bean

/**
 * type：充值类型
 * price：购买的屏币单价
 * number：购买的屏币数量
 */
data class BuyCoinsBuyBean(var type:String,var price:Double,var number:Int)
