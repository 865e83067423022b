/*
 * Gson model of one group's details, where each field is a string under its own JSON key.
 */
package com.zs.zyb.ui.main.barter.shopping

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin makes a no-arg constructor. Keys absent from the JSON
 * stay empty, while an explicit JSON null still gives null.
 */
data class BusinessInfoDetail(
    @SerializedName("groupName")
    var groupName: String? = "",
    @SerializedName("auditType")
    var auditType: String? = "",
    @SerializedName("groupTime")
    var groupTime: String? = "",
    @SerializedName("groupCDRSum")
    var groupCDRSum: String? = "",
    @SerializedName("groupImg")
    var groupImg: String? = "",
    @SerializedName("createTime")
    var createTime: String? = "",
    @SerializedName("groupId")
    var groupId: String? = ""
)
