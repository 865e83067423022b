/*
 * Starts three login-package activities directly with Robolectric and checks what each one shows:
 * the reset-password screen fills its content frame with one view, SelectCityActivity leaves it
 * empty, and ZybSelectCityActivity opens an alert list from its location label whose first entry
 * is reported back in a toast.
 */
package com.zs.zyb.login

import android.view.ViewGroup
import android.widget.TextView
import com.zs.zyb.R
import com.zs.zyb.ui.login.SelectCityActivity
import com.zs.zyb.ui.login.ZybResetPwdActivity
import com.zs.zyb.ui.login.ZybSelectCityActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast

/** The login-package screens that nothing in the app opens, each started from an intent. */
@RunWith(RobolectricTestRunner::class)
class UnopenedScreensTest {
    @Test
    fun resetPasswordAndCityPickerScreensOpenAndAPickShowsTheCity() {
        val reset = Robolectric.buildActivity(ZybResetPwdActivity::class.java).setup().get()
        // setup() runs create, start and resume, so the content frame holds exactly the single
        // root view the activity inflated.
        assertEquals(1, reset.findViewById<ViewGroup>(android.R.id.content)!!.childCount)
        // SelectCityActivity sets no layout of its own; it opens empty.
        val empty = Robolectric.buildActivity(SelectCityActivity::class.java).setup().get()
        assertEquals(0, empty.findViewById<ViewGroup>(android.R.id.content)!!.childCount)

        val city = Robolectric.buildActivity(ZybSelectCityActivity::class.java).setup().get()
        city.findViewById<TextView>(R.id.tv_location)!!.performClick()
        // The click on tv_location is what shows this dialog, so the latest alert dialog is the
        // city list.
        val picker = ShadowAlertDialog.getLatestAlertDialog()
        assertTrue(picker.isShowing)
        // Picking item 0 chooses the first city in the list, and the toast then names that city
        // and its number.
        shadowOf(picker).clickOnItem(0)
        assertEquals("点击的数据：北京，110000", ShadowToast.getTextOfLatestToast())
    }
}
