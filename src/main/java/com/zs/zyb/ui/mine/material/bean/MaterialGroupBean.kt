/*
 * Describes one material group from JSON: name, review status, product name, file type and five
 * labels, each a nullable string defaulting to empty.
 */
package com.zs.zyb.ui.mine.material.bean

import com.google.gson.annotations.SerializedName

/**
 * Being a data class, equality, hashing and copy use all nine properties.
 */
data class MaterialGroupBean(
    @SerializedName("groupName")
    var groupName: String? = "",

    @SerializedName("checkStatus")
    var checkStatus: String? = "",

    @SerializedName("productName")
    var productName: String? = "",

    @SerializedName("fileType")
    var fileType: String? = "",

    @SerializedName("label1")
    var label1: String? = "",

    @SerializedName("label2")
    var label2: String? = "",

    @SerializedName("label3")
    var label3: String? = "",

    @SerializedName("label4")
    var label4: String? = "",

    @SerializedName("label5")
    var label5: String? = ""
)
