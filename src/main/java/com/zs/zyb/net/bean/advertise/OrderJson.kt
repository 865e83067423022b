/*
 * Wraps a single order identifier, kept as a String.
 */
package com.zs.zyb.net.bean.advertise

data class OrderJson ( val orderId:String )
