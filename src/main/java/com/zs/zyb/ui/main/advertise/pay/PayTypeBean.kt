/*
 * Holds payment details, such as order number, price, fee, coin count and total, as a Parcelable
 * via @Parcelize.
 */
package com.zs.zyb.ui.main.advertise.pay

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class PayTypeBean(
    val payType: String,
    val isHadToken: Int,
    val orderId: String,//订单号
    val payPrice: String,//支付金额
    val chargeId: String,
    val fee: String,
    val zyCoinNumber: String,
    val applyId: String,
    val totalPayMoney: String
) : Parcelable
