/*
 * Groups a material type's name and ids with its Material entries.
 */
package com.zs.zyb.net.bean.material

data class ExclusiveDto(
    val materialId: String,
    val materialList: List<Material>,
    val materialTypeName: String,
    val pid: String
)
