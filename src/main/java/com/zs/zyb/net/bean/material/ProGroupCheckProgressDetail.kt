/*
 * Gson-mapped review-progress record of one promotion group, keeping every value, counts and times
 * included, as nullable text.
 */
package com.zs.zyb.net.bean.material

import com.google.gson.annotations.SerializedName

/**
 * Every parameter defaults to "", which gives a no-argument constructor, so absent JSON fields
 * stay empty.
 */
data class ProGroupCheckProgressDetail(
    @SerializedName("groupName")
    var groupName: String? = "",//素材推广组名
    @SerializedName("auditType")
    var auditType: String? = "",//通过状态
    @SerializedName("groupTime")
    var groupTime: String? = "",//审核时间
    @SerializedName("groupCDRSum")
    var groupCDRSum: String? = "",//推广组中CDR总量
    @SerializedName("groupImg")
    var groupImg: String? = "",//图片
    @SerializedName("createTime")
    var createTime: String? = "",//创建时间
    @SerializedName("groupId")
    var groupId: String? = "",//组ID
)
