package com.zs.zyb.utils

import com.bumptech.glide.request.RequestOptions
import com.zs.zyb.R

class GlideUtil {
    /**
     * The same image is used as the placeholder while loading and on failure.
     */
    val baseoptions: RequestOptions = RequestOptions.placeholderOf(R.mipmap.order_material_images)
        .error(R.mipmap.order_material_images)

    // circleCrop changes the options it is called on, so it is applied to a copy.
    val circleoptions: RequestOptions = baseoptions.clone().circleCrop()
}
