/*
 * Carries one image material record parsed by Gson: image URL, review status, product name, file
 * type and five label slots.
 */
package com.zs.zyb.ui.mine.material.bean

import com.google.gson.annotations.SerializedName

/**
 * Missing JSON keys keep the empty-string defaults; an explicit null still yields null.
 */
class ImagesMaterialBean(

    @SerializedName("imageUrl")
    var imageUrl: String? = "",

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
