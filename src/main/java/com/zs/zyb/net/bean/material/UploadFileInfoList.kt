/*
 * Gson-mapped pair of an uploaded file's id and time string.
 */
package com.zs.zyb.net.bean.material

import com.google.gson.annotations.SerializedName

data class UploadFileInfoList(
    @SerializedName("fileId") var fileId: Long?,
    @SerializedName("time") var time: String? = "",
)
