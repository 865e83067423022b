/*
 * Matisse selection filter that rejects image items larger than itemSize bytes, returning an
 * IncapableCause whose message states the limit in megabytes.
 */
package com.zs.zyb.utils

import android.content.Context
import com.matisse.MimeType
import com.matisse.MimeTypeManager
import com.matisse.entity.IncapableCause
import com.matisse.entity.Item
import com.matisse.filter.Filter
import com.matisse.utils.PhotoMetadataUtils
import java.util.EnumSet

class ImageSizeFilter(  //最大尺寸
    private var itemSize: Long
) : Filter() {

    override fun constraintTypes(): EnumSet<MimeType> {
        return MimeTypeManager.ofImage()

    }

    override fun filter(context: Context, item: Item?): IncapableCause? {
        if (!needFiltering(context, item)) return null
        // Only strictly larger sizes fail, so an item of exactly itemSize passes; a null item
        // counts as 0 bytes and passes.
        if((item?.size ?: 0L) > itemSize){
            return IncapableCause( 2, "需选择小于" + PhotoMetadataUtils.getSizeInMB(itemSize) + "M的图片")
        }
        return null
    }
}
