/*
 * Turns a layout dimension into a MeasureSpec: WRAP_CONTENT becomes an AT_MOST spec, and any other
 * value becomes an EXACTLY spec.
 */
package com.zs.zyb.view.popupwindow.util

import android.view.View.MeasureSpec
import android.view.View.MeasureSpec.AT_MOST
import android.view.View.MeasureSpec.getSize
import android.view.View.MeasureSpec.makeMeasureSpec
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import androidx.annotation.Px

fun makeMeasureSpec(@Px measureSpec: Int): Int =
    when (measureSpec) {
        // getSize keeps only the size bits of the negative WRAP_CONTENT value.
        WRAP_CONTENT -> makeMeasureSpec(getSize(measureSpec), AT_MOST)
        else -> makeMeasureSpec(getSize(measureSpec), MeasureSpec.EXACTLY)
    }
