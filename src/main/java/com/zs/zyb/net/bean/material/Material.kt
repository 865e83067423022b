/*
 * Immutable data record of one material's fields; unlike ImageMaterialInfo and LogList, it is not
 * Parcelable.
 */
package com.zs.zyb.net.bean.material

data class Material(
    val createTime: String,
    val descp: String,
    val materialId: String,
    val materialName: String,
    val materialTypeId: String,
    val picUrl: String,
    val seqno: Int,
    val status: String,
    val updateTime: String
)
