/*
 * Plain data holder for one file record with its URLs, size, type and owner ids; no behavior.
 */
package com.zs.zyb.net.bean.order

data class FileList(
    val bid: Long,
    val btype: String,
    val createTime: String,
    val fileId: String,
    val fileName: String,
    val fileSize: String,
    val fileType: String,
    val fileUrl: String,
    val fileUrlView: String,
    val folder: String,
    val passId: Long,
    val seqno: Long,
    val updateTime: String
)
