/*
 * Gson-mapped entry for one file, carrying its ids, size, type, folder, URLs and times.
 */
package com.zs.zyb.net.bean.material

import com.google.gson.annotations.SerializedName

/**
 * bid, fileId, fileSize, passId and seqno have no defaults, so every constructor call must pass
 * them, though each may be null, while each String field defaults to an empty string.
 */
data class FileList(
    @SerializedName("bid")
    var bid: Long?,

    @SerializedName("btype")
    var btype: String? = "",

    @SerializedName("createTime")
    var createTime: String? = "",

    @SerializedName("fileId")
    var fileId: Long?,

    @SerializedName("fileName")
    var fileName: String? = "",

    @SerializedName("fileSize")
    var fileSize: Long?,

    @SerializedName("fileType")
    var fileType: String? = "",

    @SerializedName("fileUrl")
    var fileUrl: String? = "",

    @SerializedName("fileUrlView")
    var fileUrlView: String? = "",

    @SerializedName("folder")
    var folder: String? = "",

    @SerializedName("passId")
    var passId: Long?,

    @SerializedName("seqno")
    var seqno: Int?,

    @SerializedName("updateTime")
    var updateTime: String? = "",
    @SerializedName("time")
    var time: String? = "",
)
