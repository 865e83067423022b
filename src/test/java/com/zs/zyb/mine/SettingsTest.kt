/*
 * Checks the settings screen while logged out, and the about screen it opens. A file of known size
 * in FileUtil's cache directory gives the cache size the screen computes asynchronously; the test
 * then clears the cache through a confirmation dialog. The tap helper moves the shadow clock on by
 * a second, clicks the given number of times at that one clock time, and returns the single intent
 * started.
 */
package com.zs.zyb.mine

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.zs.zyb.R
import com.zs.zyb.login.waitFor
import com.zs.zyb.ui.main.advertise.ZybWebViewActivity
import com.zs.zyb.ui.mine.settings.AboutUsActivity
import com.zs.zyb.ui.mine.settings.AccountSecurityActivity
import com.zs.zyb.ui.mine.settings.AddressManagementActivity
import com.zs.zyb.ui.mine.settings.PersonalInfoActivity
import com.zs.zyb.ui.mine.settings.ZybSettingActivity
import com.zs.zyb.utils.FileUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSystemClock
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration

/** The settings screen (logged out) and the about screen it opens. */
@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * With times = 2, both clicks share one clock time, and single() then requires that only one
     * screen started.
     */
    private fun Activity.tap(id: Int, times: Int = 1): Intent {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1)) // taps on different rows lie apart
        repeat(times) { findViewById<View>(id)!!.performClick() }
        return generateSequence { shadowOf(app).nextStartedActivity }.toList().single()
    }

    @Test
    fun settingsShowsAndClearsTheCacheAndItsRowsOpenTheirScreens() {
        // 2 MiB plus 512 KiB is 2,621,440 bytes, which the screen shows as 2.50 M in 1024-based
        // units.
        val cached = File(FileUtil.getCacheDir(app), "pictures.bin")
        cached.writeBytes(ByteArray(2 * 1024 * 1024 + 512 * 1024))
        val settings = Robolectric.buildActivity(ZybSettingActivity::class.java).setup().get()
        val size = settings.findViewById<View>(R.id.mt_clear_cache_setting)!!.findViewById<TextView>(R.id.tv_content_mine_item)
        waitFor { size.text == "2.50 M" }
        // Logged out, the log-out row is hidden.
        assertEquals(View.GONE, settings.findViewById<View>(R.id.mt_log_out_setting)!!.visibility)

        // Clearing asks first; the positive button clears, shows a toast, empties the size text
        // and deletes the file.
        settings.findViewById<View>(R.id.mt_clear_cache_setting)!!.performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_positive_dilog).performClick()
        waitFor { ShadowToast.getTextOfLatestToast() == app.getString(R.string.tips_cache_clear_success) }
        waitFor { size.text == "" }
        assertFalse(cached.exists())

        // A quick second tap opens the screen once.
        assertEquals(PersonalInfoActivity::class.java.name, settings.tap(R.id.cl_mine_personal, times = 2).component!!.className)
        assertEquals(AccountSecurityActivity::class.java.name, settings.tap(R.id.mt_account_secrity_setting).component!!.className)
        assertEquals(AddressManagementActivity::class.java.name, settings.tap(R.id.mt_addr_management_setting).component!!.className)
        assertEquals(AboutUsActivity::class.java.name, settings.tap(R.id.mt_about_us_setting).component!!.className)
        // The contact-service row dials the number carried in the tel URI.
        settings.tap(R.id.mt_contact_service_setting).let {
            assertEquals(Intent.ACTION_DIAL, it.action)
            assertEquals("tel:10000000000", it.dataString)
        }
    }

    @Test
    fun aboutUsShowsTheVersionAndOpensItsThreePages() {
        val about = Robolectric.buildActivity(AboutUsActivity::class.java).setup().get()
        // The version text is app_name, then V, then the package's versionName.
        val version = app.packageManager.getPackageInfo(app.packageName, 0).versionName
        assertEquals("${app.getString(R.string.app_name)} V$version", about.findViewById<TextView>(R.id.tv_about_us_version)!!.text)
        // Each of the three links opens ZybWebViewActivity; their h5_page_type extras are
        // collected in click order and compared.
        val pages = listOf(R.id.tv_about_us_to_office_website, R.id.tv_about_us_issue, R.id.tv_about_us_ys).map {
            about.tap(it).also { page -> assertEquals(ZybWebViewActivity::class.java.name, page.component!!.className) }
                .getStringExtra("h5_page_type")
        }
        assertEquals(listOf("officeWebsite", "userIssue", "issuePrivate"), pages)
    }
}
