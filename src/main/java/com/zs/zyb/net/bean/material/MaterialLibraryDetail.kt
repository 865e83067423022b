/*
 * Holds one page of material records as Gson maps it from JSON, alongside paging counters such as
 * the current page, page count and total.
 */
package com.zs.zyb.net.bean.material

import com.google.gson.annotations.SerializedName

data class MaterialLibraryDetail(
    @SerializedName("current")
    var current: Long?,
    @SerializedName("pages")
    var pages: Long?,
    @SerializedName("records")
    var records: List<Records>?,
    @SerializedName("searchCount")
    var searchCount: Boolean?,
    @SerializedName("size")
    var size: Long?,
    @SerializedName("total")
    var total: Long?
)
