/*
 * Gson-mapped holder for one image path, which defaults to an empty string.
 */
package com.zs.zyb.ui.main.order.bean

import com.google.gson.annotations.SerializedName

class OrderMaterialImagesBean {

    @SerializedName("imagePath")
    var imagePath: String? = ""

}
