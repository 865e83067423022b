/*
 * Holds one order's fields as an immutable data class and, through MultiItemEntity, exposes its
 * order state as the item type, so a multi-type list adapter can choose a layout per state.
 */
package com.zs.zyb.net.bean.order

import com.chad.library.adapter.base.entity.MultiItemEntity

data class Record(
    val authorizationPicUrl: String,
    val avgPrice: Double,
    val cityName: String,
    val createTime: String,
    val deviceCount: Int,
    val groupId: String,
    val groupName: String,
    val isUrgent: String,
    val licensePicUrl: String,
    val logList: List<Any>,
    val materialState: String,
    val materialTime: String,
    val nickName: String,
    val orderCode: String,
    val orderId: String,
    val orderLatePayTime: String,
    val orderPrice: Double,
    val orderState: String,
    val originalMaterialTime: String,
    val packageId: Long,
    val packageName: String,
    val payPrice: Double,
    val payState: String,
    val payTime: String,
    val paymentType: String,
    val period: String,
    val pirUrl: String,
    val pirUrlView: String,
    val playCount: Int,
    val playEntTime: String,
    val playManner: String,
    val playStartTime: String,
    val promoteGroup: PromoteGroup,
    val promoteState: String,
    val totalPlayTime: String,
    val type: String,
    val updateTime: String,
    val userId: String,
    val userPhone: String
) : MultiItemEntity {


    /**
     * Parsed afresh on each read with toInt(), so orderState must be an integer string: "5" gives
     * 5, matching ORDER_SETTLEMENT, while a blank or non-numeric value throws
     * NumberFormatException.
     */
    override val itemType: Int
        get() = orderState.toInt()

    /**
     * Values itemType can be compared against; there is no constant for 4, so a record whose state
     * parses to 4 matches none of them.
     */
    companion object {
        const val Order_WAIT_PAY = 0
        const val ORDER_REVIEWING = 1
        const val ORDER_REVIEWED = 2
        const val ORDER_REVIEW_FAIL = 3
        const val ORDER_SETTLEMENT = 5
        const val ORDER_FINISH = 6
        const val Order_CANCEL = 7
    }
}
