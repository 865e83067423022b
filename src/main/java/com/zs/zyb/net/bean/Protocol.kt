/*
 * Plain value holder for a single protocol name, without Gson annotations.
 */
package com.zs.zyb.net.bean

data class Protocol(
    val protocolName: String
)
