package com.zs.zyb.material

import com.zs.zyb.login.signIn
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.webkit.MimeTypeMap
import org.greenrobot.eventbus.EventBus
import androidx.core.content.FileProvider
import org.junit.Assert.assertTrue
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import java.io.File
import java.io.RandomAccessFile
import java.util.Base64

/** Sign-in, waiting and picking as the material tests need them. */
object MaterialTestSupport {
    val app get() = RuntimeEnvironment.getApplication()

    /** Signs in through the app's net layer and stores the token and user as the login screen does. */
    fun login(mobile: String): String = signIn(mobile)

    /** Drops the subscribers that earlier tests' screens left registered. */
    fun freshEventBus() {
        EventBus::class.java.getDeclaredField("defaultInstance").apply { isAccessible = true }.set(null, null)
    }

    /** Runs the main looper until the condition holds (network answers arrive on other threads). */
    fun waitFor(what: String = "condition", condition: () -> Boolean) = com.zs.zyb.login.waitFor(what, 8000, condition)

    /** FileProvider keeps the first test's cache folder across tests: forget it. */
    fun forgetFileProviderPaths() =
        FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.let { (it.get(null) as MutableMap<*, *>).clear() }

    /** A PNG (or, with video, an MP4 whose first frame and duration Robolectric will report) in the cache. */
    fun mediaFile(name: String, bytes: Long = 0): Uri {
        val file = File(app.cacheDir, "picks/$name")
        file.parentFile!!.mkdirs()
        if (bytes > 0) RandomAccessFile(file, "rw").use { it.setLength(bytes) } else file.writeBytes(Base64.getDecoder().decode(PNG))
        forgetFileProviderPaths()
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping(name.substringAfterLast('.'), when (name.substringAfterLast('.')) {
            "mp4" -> "video/mp4"; "gif" -> "image/gif"; else -> "image/png" })
        val uri = FileProvider.getUriForFile(app, "com.zs.zyb.fileProvider", file)
        // The picker reads the picked file straight from what the test wrote
        shadowOf(app.contentResolver).registerInputStreamSupplier(uri) { file.inputStream() }
        return uri
    }

    /** Answers the picker the screen opened (Matisse's ACTION_GET_CONTENT) with one item. */
    fun pick(activity: Activity, uri: Uri?, videoMs: Int? = null) {
        waitFor("the picker") { shadowOf(activity).peekNextStartedActivityForResult() != null }
        val request = shadowOf(activity).nextStartedActivityForResult
        assertTrue(request.intent.action == Intent.ACTION_GET_CONTENT)
        val data = uri?.let { Intent().setData(it) }
        shadowOf(activity).receiveResult(request.intent, if (uri == null) Activity.RESULT_CANCELED else Activity.RESULT_OK, data)
        if (videoMs != null) {
            // The picker copies the video off the main thread; describe the copy before its result is handed on
            val name = uri!!.lastPathSegment!!.substringAfterLast('/')
            val end = System.currentTimeMillis() + 5000
            while (File(app.cacheDir, "matisse").walk().none { it.name == name }) {
                assertTrue("the picker kept no $name", System.currentTimeMillis() < end)
                Thread.sleep(20)
            }
            describeVideos(videoMs)
        }
    }

    /** Tells Robolectric's media retriever what every copied video in the cache looks like. */
    private fun describeVideos(durationMs: Int) {
        File(app.cacheDir, "matisse").walk().filter { it.isFile }.forEach {
            ShadowMediaMetadataRetriever.addMetadata(it.absolutePath, MediaMetadataRetriever.METADATA_KEY_DURATION, "$durationMs")
            val frame = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)
            listOf(-1L, 0L, 1L).forEach { t -> ShadowMediaMetadataRetriever.addFrame(it.absolutePath, t, frame) }
        }
    }

    private const val PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGMwnvkfAALOAcwsi6irAAAAAElFTkSuQmCC"
}
