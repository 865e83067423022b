/*
 * Wraps a response with a code, a Data payload, a message, a path, a timestamp and an extra value.
 */
package com.zs.zyb.net.bean.material

data class ProData(
    val code: Int,
    val data: Data,
    val extra: Any,
    val message: String,
    val path: String,
    val timestamp: String
)
