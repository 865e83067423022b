// Stand-in for com.kelin.photoselector.model.Photo (PhotoSelector library, served by no registry):
// one picked item; uri is the path of its copy in the app's cache.
package com.kelin.photoselector.model

import android.content.Context
import android.net.Uri
import androidx.core.content.FileProvider
import com.kelin.photoselector.PhotoSelector
import java.io.File

data class Photo(val uri: String) {
    /** A content Uri through the provider given to PhotoSelector.init, else a file Uri. */
    fun getUri(context: Context): Uri {
        val provider = PhotoSelector.provider ?: return Uri.fromFile(File(uri))
        return FileProvider.getUriForFile(context, provider, File(uri))
    }
}
