package com.zs.zyb.net.bean.order

//材料清单
data class MaterialList(
    val id: Long,
    val materialId: String,
    val materialIds: String,
    val materialName: String,
    val materialTypeId: String,
    val materialTypeName: String,
    val promoteId: Long
)
