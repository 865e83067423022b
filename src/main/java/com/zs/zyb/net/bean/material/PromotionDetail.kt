/*
 * Carries one promote group's details as Gson reads them: its name, type, rule and play mode, the
 * contact, licence and authorisation data shown with it, its material list and its cover file
 * list, with the group images kept as one fileIds string.
 */
package com.zs.zyb.net.bean.material

import com.google.gson.annotations.SerializedName

/**
 * The property materialMiddleList is bound to the JSON key materialList, so renaming it keeps the
 * wire name. The empty-string defaults apply only when Kotlin code calls this constructor.
 * fileSize, materialAmount, promoteGroupId and both lists have no default, so such callers must
 * pass them.
 */
class PromotionDetail(
    // APP及大屏背景音乐
    @SerializedName("appAndBackground")
    var appAndBackground: String? = "",

    // 区域经理ID
    @SerializedName("areaBusinessId")
    var areaBusinessId: String? = "",

    // 区域经理姓名
    @SerializedName("areaBusinessName")
    var areaBusinessName: String? = "",

    // 授权函图
    @SerializedName("authorizationPicUrl")
    var authorizationPicUrl: String? = "",

    /*
    * 组图 返回文件id
    * */
    @SerializedName("fileIds")
    var fileIds: String? = "",

    @SerializedName("fileSize")
    var fileSize: Int?,

    //经营许可证号
    @SerializedName("licenseId")
    var licenseId: String? = "",

    // 营业执照图
    @SerializedName("licensePicUrl")
    var licensePicUrl: String? = "",

    // 营业执照
    @SerializedName("licensePicUrlView")
    var licensePicUrlView: String? = "",

    // 联系电话
    @SerializedName("linkMobileno")
    var linkMobileno: String? = "",

    @SerializedName("materialAmount")
    var materialAmount: Int?,

    // 联系人
    @SerializedName("linkor")
    var linkor: String? = "",

    @SerializedName("materialList")
    var materialMiddleList: List<MaterialList?>?,

    @SerializedName("promoteGroupId")
    var promoteGroupId: Long?,

    @SerializedName("promoteGroupName")
    var promoteGroupName: String? = "",

    @SerializedName("promoteGroupRule")
    var promoteGroupRule: String? = "",

    @SerializedName("promoteGroupType")
    var promoteGroupType: String? = "",

    // 播放模式
    @SerializedName("timePlay")
    var timePlay: String? = "",

    /*
    * 封面图 返回fileInfoList
    * */
    @SerializedName("uploadFileInfoList")
    var uploadFileInfoList: List<UploadFileInfoList?>?
)
