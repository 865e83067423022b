/*
 * Offers static helpers for resources, layout inflation, dp and sp conversion and centred short
 * toasts, all working from the Application that Utils holds. init must run before any other
 * member: it hands the context to Utils and binds handler to the main looper. Because handler is
 * lateinit, reading it before init throws.
 */
package com.zs.zyb.utils

import android.app.Application
import android.content.Context
import android.content.res.Resources
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

class UiUtil {
    companion object {
        lateinit var handler : Handler

        fun init(context : Context) {
            Utils.init(context)
            handler = Handler(Looper.getMainLooper())
        }
        fun getContext(): Application = Utils.getApp()
        fun getResources(): Resources = getContext().resources

        fun getColor(resId: Int) = getContext().resources.getColor(resId)

        /**
         * By default it inflates without a parent and without attaching, so the returned view is
         * the root of the inflated layout.
         */
        fun infalte(context: Context, resId: Int, root: ViewGroup? = null, attachToRoot : Boolean = false): View {
            return LayoutInflater.from(context).inflate(resId, root, attachToRoot)
        }

        fun getStringArray(resId: Int) = getContext().resources.getStringArray(resId)

        fun getString(resId: Int) = getContext().resources.getString(resId)

        fun getString(resId: Int, vararg formatArgs: Any) = getContext().resources.getString(resId, *formatArgs)

        /**
         * applyDimension multiplies dp by the display density and toInt truncates the result. For
         * example, 3 dp at density 2.625 gives 7.875, which is returned as 7.
         */
        fun dpToPx(dp: Int): Int = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(),
            getDisplayMetrics()
        ).toInt()

        fun dpToPx(dp: Float): Int = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
            getDisplayMetrics()
        ).toInt()

        /**
         * Scales by the display's scaledDensity, which follows the user's font size setting, and
         * then truncates the same way as dpToPx.
         */
        fun spToPx(sp: Int): Int = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp.toFloat(), getDisplayMetrics()).toInt()


        fun getDisplayMetrics(): DisplayMetrics {
            return getContext().resources.displayMetrics
        }

        fun toast(text: String?) {
            // Null or empty text shows no toast at all.
            if (TextUtils.isEmpty(text)) {
                return
            }
            val toast = Toast.makeText(getContext(), text, Toast.LENGTH_SHORT)
            toast.setGravity(Gravity.CENTER, 0, 0)
            toast.show()
        }

        fun toast(resId: Int) {
            val toast = Toast.makeText(getContext(), resId, Toast.LENGTH_SHORT)
            toast.setGravity(Gravity.CENTER, 0, 0)
            toast.show()
        }
    }
}
