// Stand-in for com.matisse.filter.Filter (Matisse picker, Kotlin fork; served by no registry): a check
// applied to each picked item of the types it constrains.
package com.matisse.filter

import android.content.Context
import com.matisse.MimeType
import com.matisse.entity.IncapableCause
import com.matisse.entity.Item

abstract class Filter {
    abstract fun constraintTypes(): Set<MimeType>

    /** null lets the item through. */
    abstract fun filter(context: Context, item: Item?): IncapableCause?

    /** Whether item is of one of constraintTypes(). */
    fun needFiltering(context: Context, item: Item?): Boolean =
        item != null && constraintTypes().any { it.mimeTypeName == item.mimeType }
}
