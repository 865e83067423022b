/*
 * Gson-mapped file record: ids, name, type, size, folder, URLs, and create and update times.
 */
package com.zs.zyb.net.bean

import com.google.gson.annotations.SerializedName

/**
 * All fields default to 0 or an empty string, so Kotlin also generates a no-argument constructor;
 * fileSize is held as a String.
 */
data class FileUploadResult(
    @SerializedName("bid") var bid:Int? = 0,
    @SerializedName("btype") var btype:String? ="",
    @SerializedName("createTime") var createTime:String? = "",
    @SerializedName("fileId") var fileId:String? = "",
    @SerializedName("fileName") var fileName:String? = "",
    @SerializedName("fileType") var fileType:String? = "",
    @SerializedName("fileUrl") var fileUrl:String? = "",
    @SerializedName("fileUrlView") var fileUrlView:String? = "",
    @SerializedName("folder") var folder:String? = "",
    @SerializedName("passId") var passId:Int? = 0,
    @SerializedName("seqno") var seqno:Int? = 0,
    @SerializedName("updateTime") var updateTime:String? = "",
    @SerializedName("fileSize") var fileSize:String? = ""
)
