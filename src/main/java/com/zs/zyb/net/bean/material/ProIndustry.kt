/*
 * Gson wrapper for the exclusiveDtoList array, which may be null.
 */
package com.zs.zyb.net.bean.material

import com.google.gson.annotations.SerializedName

data class ProIndustry(

    @SerializedName("exclusiveDtoList")
    var exclusiveDtoList: List<ExclusiveDtoList>?

)
