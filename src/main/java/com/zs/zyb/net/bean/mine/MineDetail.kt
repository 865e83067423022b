/*
 * Holds a Gson-mapped profile summary in nullable string fields that default to empty, with
 * @SerializedName supplying JSON keys where property names differ.
 */
package com.zs.zyb.net.bean.mine

import com.google.gson.annotations.SerializedName

data class MineDetail(
    @SerializedName("userImage") var userIamge: String? = "",
    @SerializedName("userName") var userName: String? = "",
    @SerializedName("resellerLevel") var resellerLevel: String? = "",
    @SerializedName("wallet") var wallet: String? = "",
    @SerializedName("isAgency") var isAgency: String? = "",
    @SerializedName("isOwnAdvert") var isOwnAdvert: String? = "",
)
