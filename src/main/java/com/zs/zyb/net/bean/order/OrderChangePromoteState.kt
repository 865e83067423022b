/*
 * Pairs an order id with a promote state, both held as mutable strings.
 */
package com.zs.zyb.net.bean.order

data class OrderChangePromoteState (
    var orderId: String,
    var promoteState: String
)
