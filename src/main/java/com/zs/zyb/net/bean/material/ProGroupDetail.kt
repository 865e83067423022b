/*
 * Gson-mapped detail of one promotion group: identity, rule and type codes, account and contact
 * data, audit state, and the material classes and totals it holds. Numeric codes are Int or Long,
 * times and sizes stay text, and material classes arrive as a MaterialClass list.
 */
package com.zs.zyb.net.bean.material

import com.google.gson.annotations.SerializedName

/**
 * Several parameters have no default, so there is no no-argument constructor and the "" defaults
 * apply only to objects built in Kotlin code.
 */
data class ProGroupDetail(
    @SerializedName("promoteGroupId")
    var promoteGroupId: String? = "",//推广组编号
    @SerializedName("promoteGroupName")
    var promoteGroupName: String? = "",//推广组名称
    @SerializedName("promoteGroupRule")
    var promoteGroupRule: Int?,//推广组规则
    @SerializedName("promoteGroupType")
    var promoteGroupType: Int?,//推广组类型
    @SerializedName("operatorId")
    var operatorId: Long?,//开户人id
    @SerializedName("userId")
    var userId: Long?,//负责人id
    @SerializedName("contacts")
    var contacts: String? = "",//联系人
    @SerializedName("phone")
    var phone: Long?,
    @SerializedName("seqno")
    var seqno: Int?,//排序
    @SerializedName("updateTime")
    var updateTime: String? = "",//最后更新时间
    @SerializedName("timePlay")
    var timePlay: Int?,//设置时间播放（次）
    @SerializedName("auditStatus")
    var auditStatus: String? = "",//审核状态
    @SerializedName("createTime")
    var createTime: String? = "",//创建时间
    @SerializedName("fileSize")
    var fileSize: String? = "",//文件大小
    @SerializedName("materialClass") var materialClass:
    List<MaterialClass>, //素材分类
    @SerializedName("materialProperty")
    var materialProperty: Int?,//素材属性
    @SerializedName("materialAmount")
    var materialAmount: Int?,//素材总量
    @SerializedName("passId")
    var passId: String? = "",
    @SerializedName("pictureSid")
    var pictureSid: String? = "",//图片路径
)
