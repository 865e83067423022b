/*
 * A Matisse filter that applies only to video MIME types and rejects any item larger than itemSize
 * bytes. The rejection carries a cause whose message gives the limit in MB. Items outside its
 * types, or within the limit, pass with null.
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

class VideoSizeFilter(private var itemSize: Long) : Filter() {
    override fun constraintTypes(): EnumSet<MimeType> {
        return MimeTypeManager.ofVideo()
    }

    override fun filter(context: Context, item: Item?): IncapableCause? {
        if (!needFiltering(context, item)) {
            return null
        }
        // A null item counts as size 0 at this check.
        if ((item?.size ?: 0L) > itemSize)
            return IncapableCause(
                2, "需选择小于" + PhotoMetadataUtils.getSizeInMB(itemSize) + "M的视频"
            )
        return null
    }
}
