/*
 * Builds ZybWebViewActivity with different h5_page_type and h5_page_url extras and checks the URL
 * each type makes the recorded WebView load, from bundled asset pages to links with the token,
 * mobile and a place appended. It then checks the back key, off-site links, script dialogs and the
 * mixed-content setting. The token and a profile holding only a mobile number are stored before
 * each test, and no location is set, so the place parameters fall back to a fixed place.
 */
package com.zs.zyb.web

import android.content.Intent
import android.view.KeyEvent
import com.zs.zyb.R
import com.zs.zyb.ui.main.advertise.ZybWebViewActivity
import com.zs.zyb.utils.SPUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class WebContainerTest {
    @Before
    fun loggedIn() {
        val app = RuntimeEnvironment.getApplication()
        SPUtil.put(app, "access_token", "tok")
        SPUtil.put(app, "user_info", """{"userInfo":{"mobileno":"13800000000"}}""")
    }

    /**
     * Null extras are passed through, so a missing page type or order id can be tested.
     */
    private fun open(type: String?, url: String = "", orderId: String? = null): ZybWebViewActivity {
        val intent = Intent().putExtra("h5_page_url", url).putExtra("h5_page_type", type).putExtra("orderId", orderId)
        return Robolectric.buildActivity(ZybWebViewActivity::class.java, intent).setup().get()
    }

    private fun loaded(type: String?, url: String = "", orderId: String? = null): String? =
        open(type, url, orderId).findViewById<JsWebView>(R.id.webView)!!.recorded.lastLoadedUrl

    @Test
    fun eachPageTypeLoadsTheUrlItsTypeBuilds() {
        // Document types ignore the given URL and load a bundled asset page.
        assertEquals("file:///android_asset/private.html", loaded("issuePrivate", "https://docs.example/p"))
        assertEquals("file:///android_asset/agentment.html", loaded("userIssue", "https://docs.example/a"))
        assertEquals("file:///android_asset/rules.html", loaded("uploadRules"))
        // officeWebsite loads the given URL unchanged.
        assertEquals("https://site.example/", loaded("officeWebsite", "https://site.example/"))
        // Not located: the fixed place, marked isOpenLocation=0.
        assertEquals("https://page.example/a?access_token=tok&moblie=13800000000&latitude=41.677287&longitude=123.465009" +
            "&country=中国&province=辽宁省&city=沈阳市&district=浑南区&address=沈阳市政府&isOpenLocation=0",
            loaded("public", "https://page.example/a"))
        // The URL already has a query, so the token is joined with &: ?id=5 becomes
        // ?id=5&access_token=tok.
        assertEquals("https://page.example/p?id=5&access_token=tok", loaded("popular_packages_detail", "https://page.example/p?id=5"))
        assertEquals("https://web.example/h5/#/order/orderDetail?access_token=tok&orderId=o1",
            loaded("orderDetail", "/#/order/orderDetail", "o1"))
        assertEquals("https://web.example/h5/#/userCenter/joinAgency/agency?access_token=tok&moblie=13800000000",
            loaded("joinAgent", "/#/userCenter/joinAgency/agency"))
        // With no page type, the path is still joined to the base, but nothing is appended to it.
        assertEquals("https://web.example/h5/#/userCenter/myCollect", loaded(null, "/#/userCenter/myCollect"))
    }

    @Test
    fun backGoesBackInThePageAndOtherKeysLeaveTheScreenOpen() {
        val web = open("public", "https://page.example/a")
        val page = web.findViewById<JsWebView>(R.id.webView)!!.recorded
        // A key other than back is not handled as back, and the screen stays open.
        web.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP))
        assertFalse(web.isFinishing)
        // With history present, back goes back once in the page, reports the key as handled and
        // keeps the screen open.
        page.setCanGoBack(true)
        assertTrue(web.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)))
        assertEquals(1, page.goBackInvocations)
        assertFalse(web.isFinishing)
    }

    @Test
    fun linksStayOnThePagesSiteAndScriptDialogsAreLeftToTheWebView() {
        val web = open("orderDetail", "/#/order/orderDetail", "o1")
        val page = web.findViewById<JsWebView>(R.id.webView)!!
        // Another path on the page's own site stays in the WebView (false); another host is not
        // loaded (true).
        assertFalse(web.shouldOverrideUrlLoading(page, request("https://web.example/h5/#/order/other")))
        assertTrue(web.shouldOverrideUrlLoading(page, request("https://elsewhere.example/")))
        // Returning false hands confirm and before-unload dialogs to the WebView's default
        // handling.
        assertFalse(web.onJsConfirm(page, page.url, "?", null))
        assertFalse(web.onJsBeforeUnload(page, page.url, "?", null))
        // The underlying system WebView refuses http content inside https pages.
        assertEquals(android.webkit.WebSettings.MIXED_CONTENT_NEVER_ALLOW, (page.view as android.webkit.WebView).settings.mixedContentMode)
    }
}
