/*
 * Holds one promote-group record as an immutable value with no behaviour of its own. Every
 * property is a non-null val, so each constructor call must supply all of them, including the
 * nested file and material lists.
 */
package com.zs.zyb.net.bean.order

/**
 * As a data class, it gets equals, hashCode, copy and toString built from every constructor
 * property. Two instances that differ only in updateTime therefore compare unequal.
 */
data class PromoteGroup(
    val account: String,
    val areaBusinessId: String,
    val areaBusinessName: String,
    val authorizationPicUrl: String,
    val authorizationPicUrlView: String,
    val checkTime: String,
    val createTime: String,
    val fileIds: String,
    val fileList: List<FileList>,
    val fileSize: String,
    val licensePicUrl: String,
    val licensePicUrlView: String,
    val linkMobileno: String,
    val linkor: String,
    val materialAmount: Int,
    val materialList: List<MaterialList>,
    val materialProperty: String,
    val otherPicUrl: String,
    val otherPicUrlView: String,
    val promoteGroupId: String,
    val promoteGroupName: String,
    val promoteGroupRule: Int,
    val promoteGroupType: Int,
    val queryType: String,
    val status: Int,
    val timePlay: String,
    val updateTime: String,
    val userId: String
)
