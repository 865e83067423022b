// Stand-in for com.matisse.Matisse (Matisse picker, Kotlin fork; served by no registry): opens Android's
// content picker (ACTION_GET_CONTENT) for the chosen MIME types, applies the filters to what was picked,
// copies the kept items into the app's cache and hands the result to the activity's onActivityResult
// with the forResult code: RESULT_OK with the items, or RESULT_CANCELED when nothing is left.
package com.matisse

import android.app.Activity
import android.app.Fragment
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.OpenableColumns
import android.webkit.MimeTypeMap
import com.leo.matisse.Glide4Engine
import com.matisse.entity.Item
import com.matisse.filter.Filter
import java.io.File

object Matisse {
    private const val EXTRA_RESULT_SELECTION = "extra_result_selection"
    private const val EXTRA_RESULT_SELECTION_PATH = "extra_result_selection_path"

    @JvmStatic
    fun from(activity: Activity): SelectionCreator = SelectionCreator(activity)

    @JvmStatic
    fun obtainResult(data: Intent?): List<Uri>? = data?.getParcelableArrayListExtra(EXTRA_RESULT_SELECTION)

    @JvmStatic
    fun obtainPathResult(data: Intent?): MutableList<String>? = data?.getStringArrayListExtra(EXTRA_RESULT_SELECTION_PATH)

    class SelectionCreator internal constructor(private val activity: Activity) {
        internal var mimeTypes: Set<MimeType> = MimeType.values().toSet()
        internal val filters = ArrayList<Filter>()
        internal var maxSelectable = 1

        fun choose(mimeTypes: Set<MimeType>): SelectionCreator = apply { this.mimeTypes = mimeTypes }

        fun addFilter(filter: Filter): SelectionCreator = apply { filters.add(filter) }

        fun maxSelectable(maxSelectable: Int): SelectionCreator = apply { this.maxSelectable = maxSelectable }

        // Looks of Matisse's own screen: Android's picker has its own, so these are accepted only.
        fun countable(countable: Boolean): SelectionCreator = this

        fun theme(themeId: Int): SelectionCreator = this

        fun thumbnailScale(scale: Float): SelectionCreator = this

        fun restrictOrientation(orientation: Int): SelectionCreator = this

        fun imageEngine(engine: Glide4Engine): SelectionCreator = this

        fun forResult(requestCode: Int) {
            val fragment = PickFragment()
            fragment.creator = this
            fragment.requestCode = requestCode
            activity.fragmentManager.beginTransaction().add(fragment, "Matisse").commitAllowingStateLoss()
        }
    }

    class PickFragment : Fragment() {
        internal var creator: SelectionCreator? = null
        internal var requestCode = 0

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            val creator = creator
            if (creator == null) {
                fragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
                return
            }
            val intent = Intent(Intent.ACTION_GET_CONTENT)
                .setType("*/*")
                .addCategory(Intent.CATEGORY_OPENABLE)
                .putExtra(Intent.EXTRA_MIME_TYPES, creator.mimeTypes.map { it.mimeTypeName }.toTypedArray())
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, creator.maxSelectable > 1)
            startActivityForResult(intent, PICK_CODE)
        }

        override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
            val creator = creator ?: return
            if (requestCode != PICK_CODE) return
            val activity = activity
            val uris = ArrayList<Uri>()
            if (resultCode == Activity.RESULT_OK && data != null) {
                val clip = data.clipData
                if (clip != null) {
                    for (i in 0 until clip.itemCount) uris.add(clip.getItemAt(i).uri)
                } else {
                    data.data?.let { uris.add(it) }
                }
            }
            // Each item is checked and cut only after the system picker returns: one rejected by a
            // filter or of an unchosen type is dropped (with the filter's cause shown), and picks
            // past maxSelectable are dropped without notice. Matisse's own grid instead lists only
            // the chosen types, runs the filters when an item is tapped, and refuses a selection
            // past maxSelectable.
            val kept = uris.map { item(activity, it) }.filter { item ->
                val cause = creator.filters.asSequence().mapNotNull { it.filter(activity, item) }.firstOrNull()
                cause?.show(activity)
                cause == null && creator.mimeTypes.any { it.mimeTypeName == item.mimeType }
            }.take(creator.maxSelectable)
            fragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
            this.creator = null
            if (kept.isEmpty()) {
                deliver(activity, Activity.RESULT_CANCELED, null)
                return
            }
            // Copying a video may take a while: off the main thread
            Thread {
                val paths = kept.map { copyToCache(activity, it) }
                val result = Intent()
                    .putParcelableArrayListExtra(EXTRA_RESULT_SELECTION, ArrayList(kept.map { it.uri }))
                    .putStringArrayListExtra(EXTRA_RESULT_SELECTION_PATH, ArrayList(paths))
                activity.runOnUiThread { deliver(activity, Activity.RESULT_OK, result) }
            }.start()
        }

        private fun item(context: Context, uri: Uri): Item {
            var size = 0L
            context.contentResolver.query(uri, arrayOf(OpenableColumns.SIZE), null, null, null)?.use {
                if (it.moveToFirst() && !it.isNull(0)) size = it.getLong(0)
            }
            return Item(uri, context.contentResolver.getType(uri), size)
        }

        private fun copyToCache(context: Context, item: Item): String {
            var name: String? = null
            context.contentResolver.query(item.uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use {
                if (it.moveToFirst()) name = it.getString(0)
            }
            var fileName = (name ?: item.uri.lastPathSegment ?: "item").replace('/', '_')
            if (!fileName.contains('.')) {
                MimeTypeMap.getSingleton().getExtensionFromMimeType(item.mimeType)?.let { fileName += ".$it" }
            }
            val dir = File(context.cacheDir, "matisse/${System.nanoTime()}")
            dir.mkdirs()
            val file = File(dir, fileName)
            context.contentResolver.openInputStream(item.uri)?.use { ins -> file.outputStream().use { ins.copyTo(it) } }
            return file.absolutePath
        }

        /** Hands the result to the activity's own onActivityResult, as Matisse's screen would. */
        private fun deliver(activity: Activity, resultCode: Int, data: Intent?) {
            val onActivityResult = Activity::class.java.getDeclaredMethod("onActivityResult",
                Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Intent::class.java)
            onActivityResult.isAccessible = true
            onActivityResult.invoke(activity, requestCode, resultCode, data)
        }
    }

    private const val PICK_CODE = 0x4d54
}
