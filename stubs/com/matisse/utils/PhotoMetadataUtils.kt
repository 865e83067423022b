// Stand-in for com.matisse.utils.PhotoMetadataUtils (Matisse picker, Kotlin fork; served by no registry).
package com.matisse.utils

object PhotoMetadataUtils {
    /** Bytes to megabytes, e.g. 20971520 gives 20.0. */
    @JvmStatic
    fun getSizeInMB(sizeInBytes: Long): Float = sizeInBytes / 1024f / 1024f
}
