// Stand-in for com.github.chrisbanes.photoview.PhotoView (served by no registry): an ImageView that shows
// its image fitted and lets the user zoom by pinching (1x to 4x) and pan by dragging; a double tap resets.
package com.github.chrisbanes.photoview

import android.content.Context
import android.graphics.Matrix
import android.graphics.RectF
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import androidx.appcompat.widget.AppCompatImageView

/**
 * Shows the drawable fitted and centred, keeping pinch zoom and drag panning in one matrix. After
 * each gesture, layout or new image, apply combines the fit with that matrix, then centres the
 * image or clamps it so no gap shows at an edge.
 */
open class PhotoView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    AppCompatImageView(context, attrs, defStyleAttr) {
    private val zoom = Matrix()
    private var scale = 1f

    private val scaleDetector = ScaleGestureDetector(context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScale(detector: ScaleGestureDetector): Boolean {
            // This keeps the scale between 1x and 4x, while PhotoView's default maximum is 3x.
            val factor = (scale * detector.scaleFactor).coerceIn(1f, 4f) / scale
            scale *= factor
            zoom.postScale(factor, factor, detector.focusX, detector.focusY)
            apply()
            return true
        }
    })

    private val gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
            zoom.postTranslate(-distanceX, -distanceY)
            apply()
            return true
        }

        // This resets to the fitted view, whereas PhotoView steps to its medium scale, then its
        // maximum, then back.
        override fun onDoubleTap(e: MotionEvent): Boolean {
            zoom.reset()
            scale = 1f
            apply()
            return true
        }
    })

    init {
        scaleType = ScaleType.MATRIX
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        scaleDetector.onTouchEvent(event)
        gestureDetector.onTouchEvent(event)
        return true
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        apply()
    }

    override fun setImageDrawable(drawable: android.graphics.drawable.Drawable?) {
        super.setImageDrawable(drawable)
        zoom.reset()
        scale = 1f
        apply()
    }

    /** Fits the image into the view, then applies the user's zoom and pan, keeping the image on screen. */
    private fun apply() {
        val d = drawable ?: return
        if (width == 0 || height == 0 || d.intrinsicWidth <= 0 || d.intrinsicHeight <= 0) return
        val fit = Matrix()
        fit.setRectToRect(RectF(0f, 0f, d.intrinsicWidth.toFloat(), d.intrinsicHeight.toFloat()),
            RectF(0f, 0f, width.toFloat(), height.toFloat()), Matrix.ScaleToFit.CENTER)
        val shown = RectF(0f, 0f, d.intrinsicWidth.toFloat(), d.intrinsicHeight.toFloat())
        fit.postConcat(zoom)
        fit.mapRect(shown)
        val dx = if (shown.width() <= width) width / 2f - shown.centerX() else (-shown.left).coerceAtMost(0f).coerceAtLeast(width - shown.right)
        val dy = if (shown.height() <= height) height / 2f - shown.centerY() else (-shown.top).coerceAtMost(0f).coerceAtLeast(height - shown.bottom)
        zoom.postTranslate(dx, dy)
        fit.postTranslate(dx, dy)
        imageMatrix = fit
    }
}
