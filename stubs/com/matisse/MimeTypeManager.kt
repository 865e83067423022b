// Stand-in for com.matisse.MimeTypeManager (Matisse picker, Kotlin fork; served by no registry).
package com.matisse

import java.util.EnumSet

object MimeTypeManager {
    @JvmStatic
    fun ofImage(): EnumSet<MimeType> = EnumSet.of(MimeType.JPEG, MimeType.PNG, MimeType.GIF, MimeType.BMP, MimeType.WEBP)

    @JvmStatic
    fun ofVideo(): EnumSet<MimeType> = EnumSet.of(MimeType.MPEG, MimeType.MP4, MimeType.QUICKTIME, MimeType.THREEGPP,
        MimeType.THREEGPP2, MimeType.MKV, MimeType.WEBM, MimeType.TS, MimeType.AVI)
}
