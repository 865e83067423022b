/*
 * Holds one material response payload, where only the exclusive entries have a concrete element
 * type.
 */
package com.zs.zyb.net.bean.material

data class Data(
    val deviceList: List<Any>,
    val exclusiveDtoList: List<ExclusiveDto>,
    val gradeList: List<Any>,
    val labelDtoList: List<Any>,
    val propertyDtoList: List<Any>,
    val udianSysUserPassInfos: Any
)
