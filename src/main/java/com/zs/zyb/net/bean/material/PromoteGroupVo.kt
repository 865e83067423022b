/*
 * Holds one promote group record as Gson parses it from JSON, with each property bound to the JSON
 * key in its @SerializedName, including nested file, material and log lists. Through
 * MultiItemEntity it gives a multi-type BaseRecyclerViewAdapterHelper adapter an item type for
 * each record. That item type is simply the record's status, and the companion constants name the
 * status values that serve as those types.
 */
package com.zs.zyb.net.bean.material

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.google.gson.annotations.SerializedName

/**
 * Most JSON keys match their property names, but fileList fills fileInfoList and materialList
 * fills materialMiddleList. Renaming a property must keep its annotation value unchanged, or
 * parsing stops filling it.
 */
data class PromoteGroupVo(
    @SerializedName("account")
    var account: String? = "",
    @SerializedName("appAndBackground")
    var appAndBackground: String? = "",
    @SerializedName("areaBusinessId")
    var areaBusinessId: Long?,
    @SerializedName("areaBusinessName")
    var areaBusinessName: String? = "",
    @SerializedName("authorizationId")
    var authorizationId: String? = "",
    @SerializedName("authorizationPicUrl")
    var authorizationPicUrl: String? = "",
    @SerializedName("authorizationPicUrlView")
    var authorizationPicUrlView: String? = "",
    @SerializedName("checkTime")
    var checkTime: String? = "",
    @SerializedName("createTime")
    var createTime: String? = "",
    @SerializedName("delPicId")
    var delPicId: String? = "",
    @SerializedName("fileIds")
    var fileIds: String? = "",
    @SerializedName("fileList")
    var fileInfoList: List<FileList>?,
    @SerializedName("fileSize")
    var fileSize: String? = "",
    @SerializedName("licenseId")
    var licenseId: String? = "",
    @SerializedName("licensePicUrl")
    var licensePicUrl: String? = "",
    @SerializedName("licensePicUrlView")
    var licensePicUrlView: String? = "",
    @SerializedName("linkMobileno")
    var linkMobileno: String? = "",
    @SerializedName("materialAmount")
    var materialAmount: Int?,
    @SerializedName("linkor")
    var linkor: String? = "",
    @SerializedName("materialList")
    var materialMiddleList: List<MaterialList>?,
    @SerializedName("logList")
    var logList: List<LogList>?,
    @SerializedName("materialPropertyName")
    var materialPropertyName: String? = "",
    @SerializedName("otherPicId")
    var otherPicId: String? = "",
    @SerializedName("promoteGroupId")
    var promoteGroupId: Long?,
    @SerializedName("promoteGroupName")
    var promoteGroupName: String? = "",
    @SerializedName("promoteGroupRule")
    var promoteGroupRule: Int?,
    @SerializedName("promoteGroupType")
    var promoteGroupType: Int?,
    @SerializedName("queryType")
    var queryType: String? = "",
    @SerializedName("status")
    var status: Int,
    @SerializedName("timePlay")
    var timePlay: String? = "",
    @SerializedName("updateTime")
    var updateTime: String? = "",
    @SerializedName("userId")
    var userId: Long?,
    @SerializedName("isChecked")
    var isChecked: Boolean = false
): MultiItemEntity {


    // This is read from status on every access, so changing status also changes the layout type
    // the adapter sees for this item. For example, status 2 yields item type GROUP_REVIEW_FAIL.
    override val itemType: Int
        get() = status

    // These status codes double as item types, because itemType returns status unchanged.
    companion object{
        const val GROUP_REVIEWING = 0

        const val GROUP_REVIEWED = 1

        const val GROUP_REVIEW_FAIL = 2

        const val GROUP_FINISH = 3
    }
}
