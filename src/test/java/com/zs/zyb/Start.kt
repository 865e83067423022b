/*
 * Launches the app's launcher activity under Robolectric and runs pending main-looper work. It
 * then prints every visible non-blank text in the activity and in any showing dialog, and renders
 * both into one 480x800 PNG under target/screens. The backend base URL is printed first.
 */
package com.zs.zyb

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.zs.zyb.stub.backend.StubBackend
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File

/**
 * The start, not a test: runs the app under Robolectric as a launcher would, against the stand-in
 * backend, and prints and draws what the screen shows. Run it with
 * `mvn -B test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false`.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class Start {
    @Test
    fun start() {
        println("backend: ${StubBackend.shared.baseUrl}")
        val context = RuntimeEnvironment.getApplication()
        // The launch intent comes from the merged manifest; the !! fails the run if no launcher
        // activity is declared.
        val launch = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        // The class name is loaded reflectively and cast unchecked. setup drives the activity
        // through create, start, resume and visible.
        @Suppress("UNCHECKED_CAST")
        val activity = Robolectric.buildActivity(
            Class.forName(launch.component!!.className) as Class<Activity>, launch
        ).setup().get()
        // Idling the main looper lets posted work, such as showing a dialog, run before anything
        // is read.
        shadowOf(Looper.getMainLooper()).idle()
        // Only a dialog that is still showing is captured; a dismissed one is ignored.
        val dialog = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }
        println("screen: ${activity.javaClass.name}")
        listOfNotNull(activity.window.decorView, dialog?.window?.decorView).forEach { printTexts(it) }

        // The activity fills this fixed canvas. The dialog is drawn over it at 400 px wide, with
        // its height taken from its own measure.
        val bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        draw(activity.window.decorView, canvas, 480, 800)
        dialog?.window?.decorView?.let { draw(it, canvas, 400, 0) }
        File("target/screens").mkdirs()
        File("target/screens/start.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("picture: target/screens/start.png")
    }

    private fun printTexts(view: View) {
        // Invisible and gone subtrees are skipped whole, so text under a hidden parent is never
        // printed.
        if (view.visibility != View.VISIBLE) return
        if (view is TextView && view.text.isNotBlank()) println("  ${view.javaClass.simpleName}: ${view.text}")
        if (view is ViewGroup) (0 until view.childCount).forEach { printTexts(view.getChildAt(it)) }
    }

    /** Lays [view] out at [width] (and [height], or its own height when 0) and draws it centred. */
    private fun draw(view: View, canvas: Canvas, width: Int, height: Int) {
        val exactly = View.MeasureSpec.EXACTLY
        // With height 0, the view may take up to 800 px. For example, a dialog that needs 300 px
        // gets 300 and is then centred 250 px from the top.
        view.measure(
            View.MeasureSpec.makeMeasureSpec(width, exactly),
            if (height > 0) View.MeasureSpec.makeMeasureSpec(height, exactly) else View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST)
        )
        view.layout(0, 0, view.measuredWidth, view.measuredHeight)
        canvas.save()
        // A 400 px wide dialog on the 480 px canvas is shifted 40 px right.
        canvas.translate((canvas.width - view.measuredWidth) / 2f, (canvas.height - view.measuredHeight) / 2f)
        view.draw(canvas)
        canvas.restore()
    }
}
