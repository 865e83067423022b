package com.zs.zyb.net.bean.material

import com.google.gson.annotations.SerializedName

/**
 * 素材库 -- 分类
 */
data class MaterialClass(
    @SerializedName("materialId")
    var materialId: Long?,
    @SerializedName("materialTypeName")
    var materialTypeName: String?,
    @SerializedName("pid")
    var pid: Long?,
    @SerializedName("materialDetail")
    var materialDetail: List<MaterialDetail>
)
