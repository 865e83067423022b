/*
 * Starts each of six native screens that host a JsWebView and checks them screen by screen. Each
 * must load its BASE_URL over https, register the bridge under MODULE_NATIVE and get its script
 * once the page finishes. Links on its own site must stay in the WebView while other hosts are not
 * loaded, and script confirm and before-unload dialogs must be left to the WebView.
 */
package com.zs.zyb.web

import android.app.Activity
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import com.bravitor.web.listener.OnJSClientListener
import com.zs.zyb.ui.main.advertise.ChooseGoodsActivity
import com.zs.zyb.ui.main.advertise.HotCirclePackageDetaiActivity
import com.zs.zyb.ui.main.advertise.RechargeActivity
import com.zs.zyb.ui.main.advertise.TodaySpecailActivity
import com.zs.zyb.ui.mine.AdvertiseJoinActivity
import com.zs.zyb.ui.mine.MineCollectionActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SinglePageWebScreensTest {
    /**
     * Depth-first search of the view tree for the first JsWebView; it returns null if none is
     * found, which the caller turns into a failure with !!.
     */
    private fun pageOf(view: View): JsWebView? = when (view) {
        is JsWebView -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { pageOf(view.getChildAt(it)) }
        else -> null
    }

    @Test
    fun eachScreenLoadsItsPageOverHttpsGivesItTheBridgeAndKeepsItsLinksOnItsSite() {
        val screens = listOf<Pair<Class<out Activity>, String>>(
            ChooseGoodsActivity::class.java to ChooseGoodsActivity.BASE_URL,
            HotCirclePackageDetaiActivity::class.java to HotCirclePackageDetaiActivity.BASE_URL,
            RechargeActivity::class.java to RechargeActivity.BASE_URL,
            TodaySpecailActivity::class.java to TodaySpecailActivity.BASE_URL,
            MineCollectionActivity::class.java to MineCollectionActivity.BASE_URL,
            AdvertiseJoinActivity::class.java to AdvertiseJoinActivity.BASE_URL
        )
        for ((screen, url) in screens) {
            val activity = Robolectric.buildActivity(screen).setup().get()
            val page = pageOf(activity.window.decorView)!!
            // The screen's class name is the assertion message, so a failure names the screen.
            assertEquals(screen.simpleName, url, page.recorded.lastLoadedUrl)
            assertEquals(MODULE_NATIVE, page.native.moduleName)
            (activity as OnJSClientListener).onPageFinished(page, url)
            // The finish callback above is called directly because Robolectric never finishes a
            // load, and that call is what injects the bridge script checked here.
            assertTrue(screen.simpleName, page.recorded.lastEvaluatedJavascript.contains("window.u.native.getToken = function"))
            assertTrue(screen.simpleName, url.startsWith("https://"))
            val listener = activity as OnJSClientListener
            // The same URL with another fragment returns false, so the WebView keeps the
            // navigation; an off-site host returns true, so the WebView does not load it.
            assertFalse(listener.shouldOverrideUrlLoading(page, request(Uri.parse(url).buildUpon().fragment("/other").toString())))
            assertTrue(listener.shouldOverrideUrlLoading(page, request("https://elsewhere.example/")))
            // A false result leaves script dialogs to the WebView's own handling.
            assertFalse(screen.simpleName, listener.onJsConfirm(page, url, "?", null))
            assertFalse(screen.simpleName, listener.onJsBeforeUnload(page, url, "?", null))
        }
    }
}
