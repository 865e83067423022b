// Stand-in for com.kelin.photoselector.PhotoSelector (PhotoSelector library, served by no registry):
// picks images through Android's content picker (ACTION_GET_CONTENT), copies each picked item into
// the app's cache and hands the copies back as Photos.
package com.kelin.photoselector

import android.app.Activity
import android.app.Fragment
import android.content.ClipData
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.OpenableColumns
import android.webkit.MimeTypeMap
import com.kelin.photoselector.model.Photo
import java.io.File

object PhotoSelector {
    internal var provider: String? = null

    /** autoCompress is accepted; the copies are kept as picked. */
    fun init(context: Context, provider: String, autoCompress: Boolean) {
        this.provider = provider
    }

    /** result gets the picked photos (at most maxLength), or an empty list when cancelled. */
    fun openPhotoSelector(activity: Activity, maxLength: Int, result: (List<Photo>) -> Unit) {
        val fragment = PickFragment()
        fragment.maxLength = maxLength
        fragment.result = result
        activity.fragmentManager.beginTransaction().add(fragment, "PhotoSelector").commitAllowingStateLoss()
    }

    /** Picks are not remembered between calls, so there is no selection to clear. */
    fun removeSelected(activity: Activity, id: Int) {
    }

    internal fun copyToCache(context: Context, uri: Uri): Photo? {
        val resolver = context.contentResolver
        var name: String? = null
        resolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use {
            if (it.moveToFirst()) name = it.getString(0)
        }
        var fileName = name ?: uri.lastPathSegment ?: "photo"
        if (!fileName.contains('.')) {
            MimeTypeMap.getSingleton().getExtensionFromMimeType(resolver.getType(uri))?.let { fileName += ".$it" }
        }
        val dir = File(context.cacheDir, "photoselector/${System.currentTimeMillis()}")
        dir.mkdirs()
        val file = File(dir, fileName.replace('/', '_'))
        val input = resolver.openInputStream(uri) ?: return null
        input.use { ins -> file.outputStream().use { ins.copyTo(it) } }
        return Photo(file.absolutePath)
    }

    class PickFragment : Fragment() {
        internal var maxLength = 1
        internal var result: ((List<Photo>) -> Unit)? = null

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            if (result == null) {
                fragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
                return
            }
            val intent = Intent(Intent.ACTION_GET_CONTENT)
                .setType("image/*")
                .addCategory(Intent.CATEGORY_OPENABLE)
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxLength > 1)
            startActivityForResult(intent, REQUEST_CODE)
        }

        override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
            if (requestCode != REQUEST_CODE) return
            val uris = ArrayList<Uri>()
            if (resultCode == Activity.RESULT_OK && data != null) {
                val clip: ClipData? = data.clipData
                if (clip != null) {
                    for (i in 0 until clip.itemCount) uris.add(clip.getItemAt(i).uri)
                } else {
                    data.data?.let { uris.add(it) }
                }
            }
            val photos = uris.take(maxLength).mapNotNull { copyToCache(activity, it) }
            val result = result
            this.result = null
            fragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
            result?.invoke(photos)
        }
    }

    private const val REQUEST_CODE = 0x5053
}
