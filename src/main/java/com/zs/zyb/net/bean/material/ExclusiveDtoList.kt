/*
 * Gson-mapped material group whose nullable text fields default to empty strings, plus a selection
 * flag.
 */
package com.zs.zyb.net.bean.material

import com.google.gson.annotations.SerializedName

/**
 * materialList has no default, so every constructor call must pass it, possibly as null; isSelect
 * starts false unless set.
 */
data class ExclusiveDtoList(

    @SerializedName("materialId")
    var materialId: String? = "",

    @SerializedName("materialTypeName")
    var materialTypeName: String? = "",

    @SerializedName("pid")
    var pid: String? = "",

    @SerializedName("materialList")
    var materialList: List<MaterialList>?,

    @SerializedName("isSelect")
    var isSelect: Boolean = false,

)
