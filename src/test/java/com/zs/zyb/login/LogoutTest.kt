/*
 * Checks logging out from the settings screen and from a web page's JS interface, and that a
 * refused or failed logout leaves the login in place. Every test first logs in through signIn.
 * assertLoggedOut then requires both stored preferences to be emptied and the old token to be
 * refused by the server. The failure test installs a RetrofitHelper interceptor that answers
 * logout requests from a queue of canned responses, one per request.
 */
package com.zs.zyb.login

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import com.zs.zyb.R
import com.zs.zyb.net.RetrofitHelper
import com.zs.zyb.net.extension.getZyCoinDetail
import com.zs.zyb.stub.backend.StubBackend
import com.zs.zyb.ui.main.MainActivity
import com.zs.zyb.ui.main.advertise.ZybWebViewActivity
import com.zs.zyb.ui.mine.settings.ZybSettingActivity
import com.zs.zyb.utils.SPUtil
import com.zs.zyb.web.Native
import org.greenrobot.eventbus.EventBus
import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.Protocol
import okhttp3.Response
import okhttp3.ResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import retrofit2.HttpException
import java.net.SocketTimeoutException
import java.util.concurrent.ConcurrentLinkedQueue

/** Logging out from the settings screen and from a page's JS call. */
@RunWith(RobolectricTestRunner::class)
class LogoutTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        StubBackend.shared
        EventBus.getDefault().removeAllStickyEvents()
    }

    private fun confirm() = ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_positive_dilog).performClick()

    /**
     * The token is refused with HTTP 401 after logout. The cast fails the test if the call
     * succeeded or failed with anything other than an HttpException.
     */
    private fun assertLoggedOut(token: String) {
        assertEquals("", SPUtil[app, "access_token", ""])
        assertEquals("", SPUtil[app, "user_info", ""])
        val refused = runCatching { RetrofitHelper.instance.getZyCoinDetail("Bearer $token").blockingFirst() }
        assertEquals(401, (refused.exceptionOrNull() as HttpException).code())
    }

    @Test
    fun theSettingsLogoutRowLogsOutAndTheMineTabShowsLoggedOut() {
        val token = signIn()
        val main = Robolectric.buildActivity(MainActivity::class.java, Intent().putExtra("index", 2)).setup().get()
        val name = main.findViewById<TextView>(R.id.tv_mine_userName)!!
        // The Mine tab fills the user name asynchronously once the stored login is read.
        waitFor { name.text == "Demo" }

        val settings = Robolectric.buildActivity(ZybSettingActivity::class.java).setup().get()
        val row = settings.findViewById<View>(R.id.mt_log_out_setting)!!
        assertEquals(View.VISIBLE, row.visibility)
        row.performClick()
        confirm()
        waitFor { settings.isFinishing }
        assertLoggedOut(token)
        // The Mine tab of the MainActivity built earlier shows the logged-out label once settings
        // has finished.
        assertEquals("未登录", name.text)
        // The tab forgets the token too: the material library asks for a login instead of opening.
        generateSequence { shadowOf(app).nextStartedActivity }.toList()
        main.findViewById<View>(R.id.cl_material_library)!!.performClick()
        assertNull(shadowOf(app).nextStartedActivity)
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun aLogoutTheServerRefusesOrThatFailsClosesTheSpinnerAndKeepsTheLogin() {
        val token = signIn()
        val answers = ConcurrentLinkedQueue<(Interceptor.Chain) -> Response>()
        // Only requests to /web/logout/token take an answer from the queue, one per request. Other
        // paths, and logout requests once the queue is empty, go to the network as usual.
        RetrofitHelper.addInterceptor(Interceptor { chain ->
            answers.takeIf { chain.request().url().encodedPath() == "/web/logout/token" }?.poll()?.invoke(chain)
                ?: chain.proceed(chain.request())
        })
        // The first logout gets a 200 response whose body carries code 2013 and message "busy".
        // The second gets a SocketTimeoutException.
        answers.add { Response.Builder().request(it.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
            .body(ResponseBody.create(MediaType.parse("application/json"), "{\"code\":2013,\"message\":\"busy\"}")).build() }
        answers.add { throw SocketTimeoutException("timeout") }
        val settings = Robolectric.buildActivity(ZybSettingActivity::class.java).setup().get()
        // Each round clicks the row, confirms, and waits for the latest dialog, the progress
        // spinner, to close. Only the refused round has a toast to check.
        repeat(2) {
            settings.findViewById<View>(R.id.mt_log_out_setting)!!.performClick()
            confirm()
            val spinner = ShadowDialog.getLatestDialog()
            waitFor { !spinner.isShowing }
            if (it == 0) assertEquals("busy", ShadowToast.getTextOfLatestToast())
        }
        // Both canned answers were used, the settings screen stayed open, and the token is still
        // stored.
        assertTrue(answers.isEmpty())
        assertFalse(settings.isFinishing)
        assertEquals(token, SPUtil[app, "access_token", ""])
    }

    @Test
    fun aPagesLogoutCallAsksInSettingsAndLogsOut() {
        val token = signIn()
        val settings = Robolectric.buildActivity(ZybSettingActivity::class.java).setup().get()
        // A settings screen is created first because the page's logout call must end by finishing
        // it.
        val page = Robolectric.buildActivity(ZybWebViewActivity::class.java, Intent().putExtra("h5_page_url", "/#/userCenter"))
            .setup().get()
        // Walks the view tree from the decor view one level at a time and stops when a level has
        // no children. The first WebView found is the page's.
        val webView = generateSequence(listOf<View>(page.window.decorView)) { views ->
            views.flatMap { v -> (v as? ViewGroup)?.let { g -> (0 until g.childCount).map { g.getChildAt(it) } } ?: emptyList() }
                .takeIf { it.isNotEmpty() }
        }.flatten().filterIsInstance<WebView>().first()
        (shadowOf(webView).getJavascriptInterface("native") as Native).logout()
        // The confirmation appears asynchronously after the call, so the test waits for a showing
        // dialog before confirming.
        waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        confirm()
        waitFor { settings.isFinishing }
        assertLoggedOut(token)
    }
}
