package com.zs.zyb.net.bean.material

import com.google.gson.annotations.SerializedName

/**
 * 素材库 -- 分类详情
 */
data class MaterialDetail(
    @SerializedName("id")
    var id: Long?,
    @SerializedName("materialName")
    var materialName: String?=""
)
