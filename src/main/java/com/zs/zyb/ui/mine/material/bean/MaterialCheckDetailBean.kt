/*
 * Holds review details of one material group read by Gson: status, name, count, play rule, total
 * size, duration and submit time, all strings.
 */
package com.zs.zyb.ui.mine.material.bean

import com.google.gson.annotations.SerializedName

/**
 * The count arrives under key materialNum but lands in property mterialNum.
 */
class MaterialCheckDetailBean(
    @SerializedName("groupId")
    var groupId: String? = "",
    @SerializedName("checkStatus")
    var checkStatus: String? = "",
    @SerializedName("groupName")
    var groupName: String? = "",
    @SerializedName("materialNum")
    var mterialNum: String? = "",
    @SerializedName("playRule")
    var playRule: String? = "",
    @SerializedName("fileTotalSize")
    var fileTotalSize: String? = "",
    @SerializedName("playTimeLong")
    var playTimeLong: String? = "",
    @SerializedName("submitTime")
    var submitTime: String? = ""

)
