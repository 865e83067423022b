/*
 * Robolectric tests of SplashActivity. A first run shows the agreement dialog with two links, and
 * declining closes the splash. Agreeing starts a countdown that opens MainActivity once; skipping
 * opens it at once and no second time, and destroying the splash stops the count. A stored access
 * token skips the dialog and opens MainActivity straight away.
 */
package com.zs.zyb.ui

import android.os.Looper
import android.text.Spanned
import android.text.style.ClickableSpan
import android.widget.TextView
import com.zs.zyb.R
import com.zs.zyb.ui.main.MainActivity
import com.zs.zyb.ui.main.advertise.ZybWebViewActivity
import com.zs.zyb.utils.SPUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {
    /**
     * Getters, so that each use reads the current application's and main looper's shadows.
     */
    private val app get() = shadowOf(RuntimeEnvironment.getApplication())
    private val looper get() = shadowOf(Looper.getMainLooper())

    private fun nextStarted() = app.nextStartedActivity

    @Test
    fun firstRunShowsTheAgreementWithItsTwoLinksAndDecliningCloses() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        val text = dialog.findViewById<TextView>(R.id.tv_login_issue_detail2).text as Spanned
        val links = text.getSpans(0, text.length, ClickableSpan::class.java).sortedBy { text.getSpanStart(it) }
        // Expects exactly two clickable spans, over characters 4 to 10 and 11 to 17, each six
        // characters long with one character between them.
        assertEquals(listOf(4 to 10, 11 to 17), links.map { text.getSpanStart(it) to text.getSpanEnd(it) })
        // Links are taken in text order: the first opens the userIssue page and the second opens
        // the issuePrivate page.
        links.zip(listOf("userIssue", "issuePrivate")).forEach { (link, it) ->
            link.onClick(dialog.findViewById(R.id.tv_login_issue_detail2))
            val page = nextStarted()
            assertEquals(ZybWebViewActivity::class.java.name, page.component!!.className)
            assertEquals(it, page.getStringExtra("h5_page_type"))
        }
        // Declining finishes the splash, and no screen is started.
        dialog.findViewById<TextView>(R.id.btn_negative_dilog).performClick()
        assertTrue(splash.isFinishing)
        assertNull(nextStarted())
    }

    @Test
    fun agreeingCountsDownToMainSkipOpensMainOnlyOnceAndLeavingStopsTheCount() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.btn_positive_dilog).performClick()
        // After 1.5 s the count shows a value ending in "s", and main has not been opened yet.
        looper.idleFor(Duration.ofMillis(1500))
        assertTrue(splash.findViewById<TextView>(R.id.tv_splash_count_time)!!.text.endsWith("s"))
        assertNull(nextStarted())
        // Five more seconds, or 6.5 s in all, are enough for the count to open main.
        looper.idleFor(Duration.ofSeconds(5))
        assertEquals(MainActivity::class.java.name, nextStarted().component!!.className)

        val second = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.btn_positive_dilog).performClick()
        // Skip opens main straight away.
        second.findViewById<TextView>(R.id.btn_go_into)!!.performClick()
        assertEquals(MainActivity::class.java.name, nextStarted().component!!.className)
        // The countdown must not open main a second time after the skip.
        looper.idleFor(Duration.ofSeconds(6))
        assertNull(nextStarted())

        // Back during the count closes the splash, and the count no longer opens main.
        val third = Robolectric.buildActivity(SplashActivity::class.java).setup()
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.btn_positive_dilog).performClick()
        // Destroying the splash during the count must stop it from opening main.
        third.pause().stop().destroy()
        looper.idleFor(Duration.ofSeconds(6))
        assertNull(nextStarted())
    }

    @Test
    fun storedTokenOpensMainAtOnce() {
        // With a stored access token, the splash opens main at once and shows no dialog.
        SPUtil.put(RuntimeEnvironment.getApplication(), "access_token", "token")
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        assertEquals(MainActivity::class.java.name, nextStarted().component!!.className)
        assertTrue(splash.isFinishing)
        assertNull(ShadowDialog.getLatestDialog())
    }
}
