/*
 * Gson-mapped page of PromoteGroupVo records plus paging counters; every field is nullable, so any
 * key missing from the JSON stays null.
 */
package com.zs.zyb.net.bean.material

import com.google.gson.annotations.SerializedName

data class PromoteGroupVoDetail(
    @SerializedName("current")
    var current: Long?,
    @SerializedName("pages")
    var pages: Long?,
    @SerializedName("records")
    var records: List<PromoteGroupVo>?,
    @SerializedName("searchCount")
    var searchCount: Boolean?,
    @SerializedName("size")
    var size: Long?,
    @SerializedName("total")
    var total: Long?
)
