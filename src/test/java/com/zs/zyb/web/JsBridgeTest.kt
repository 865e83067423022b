/*
 * Calls the Native object that ZybWebViewActivity registers on its page directly, as page script
 * would, and reads the app's answers from the last javascript: URL the recorded WebView evaluated.
 * Each test starts logged in with token tok and the USER profile. The shared StubBackend and
 * CityGeocoder serve any network requests and address lookups. The cases cover value queries and
 * in-page navigation, the calendar's minimum range, location permission handling, picture upload,
 * and the native screens that page calls start, including finishing the current screen where it
 * hands over.
 */
package com.zs.zyb.web

import com.zs.zyb.login.waitFor
import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Looper
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.gson.Gson
import com.zs.zyb.R
import com.zs.zyb.app.MyApp
import com.zs.zyb.calendar.CalendarView
import com.zs.zyb.net.bean.material.PromoteGroupVo
import com.zs.zyb.stub.backend.StubBackend
import com.zs.zyb.ui.login.ZybLoginActivity
import com.zs.zyb.ui.main.advertise.ZybWebViewActivity
import com.zs.zyb.ui.main.advertise.pay.PayCashierActivity
import com.zs.zyb.ui.main.event.LogoutEvent
import com.zs.zyb.ui.main.event.ProGroupDataEvent
import com.zs.zyb.ui.mine.material.MaterialGroupAddActivity
import com.zs.zyb.ui.mine.material.SelectProGroupActivity
import com.zs.zyb.utils.SPUtil
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import com.zs.zyb.material.MaterialTestSupport
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/** The page's calls into the app (window.u.native), made as the page makes them, and the app's answers. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [CityGeocoder::class])
class JsBridgeTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private val gson = Gson()

    /**
     * Runs before every test: it starts the backend and stores the token and profile, and the
     * answers that carry tok or 13800000000 come from these values.
     */
    @Before
    fun loggedIn() {
        StubBackend.shared
        MaterialTestSupport.forgetFileProviderPaths()
        SPUtil.put(app, "access_token", "tok")
        SPUtil.put(app, "user_info", USER)
    }

    /**
     * Builds and starts a web screen; cityId c1 and orderId o1 are what getPackageId and
     * toOrderDetail send back to the page.
     */
    private fun open(type: String = "smartThrowIn", url: String = "/#/advert/smartThrowIn"): ZybWebViewActivity {
        val intent = Intent().putExtra("h5_page_url", url).putExtra("h5_page_type", type)
            .putExtra("cityId", "c1").putExtra("orderId", "o1")
        return Robolectric.buildActivity(ZybWebViewActivity::class.java, intent).setup().get()
    }

    private val Activity.page get() = findViewById<JsWebView>(R.id.webView)!!
    /**
     * The last javascript: string evaluated on the page, which stays null until the screen
     * evaluates one.
     */
    private val Activity.answer get() = page.recorded.lastEvaluatedJavascript
    private fun started() = shadowOf(app).nextStartedActivity

    @Test
    fun pageQuestionsAreAnsweredInThePage() {
        val web = open()
        // Robolectric's WebView never finishes a load by itself, so the test calls onPageFinished
        // with the recorded URL; this call injects the script that defines
        // window.u.native.getToken.
        web.onPageFinished(web.page, web.page.recorded.lastLoadedUrl)
        assertTrue(web.answer.contains("window.u.native.getToken = function"))
        val native = web.page.native
        native.getToken()
        // Each query is answered by evaluating a call to a page function with the value as a
        // quoted JSON string, as in getUserToken("tok").
        assertEquals("javascript:getUserToken(\"tok\")", web.answer)
        native.getUserInfo()
        // USER goes through gson.toJson, so the page receives the profile as one escaped string
        // literal rather than as an object.
        assertEquals("javascript:getUserInformation(${gson.toJson(USER)})", web.answer)
        native.getPackageId()
        assertEquals("javascript:getHotCityDetail(\"c1\")", web.answer)
        native.toOrderDetail()
        assertEquals("javascript:orderStatueDetail(\"o1\")", web.answer)
        native.getStatusBarColor("#FF0000")
        // The page's colour string is parsed and set on the window, so #FF0000 gives Color.RED.
        assertEquals(Color.RED, web.window.statusBarColor)
        native.loadingProtocol("""{"protocolName":"recharge"}""")
        // A protocol name maps to a bundled asset page that is loaded in place: recharge gives
        // recharge.html.
        assertEquals("file:///android_asset/recharge.html", web.page.recorded.lastLoadedUrl)
        native.skipUrlMethod("""{"url":"https://web.example/h5/#/next","isNeedToken":0}""")
        // An absolute link on the web.example/h5 site with isNeedToken 0 is loaded in place,
        // unchanged.
        assertEquals("https://web.example/h5/#/next", web.page.recorded.lastLoadedUrl)
        native.toAgencyEarnings("""{"url":"https://web.example/h5/#/earn","isNeedToken":0}""")
        assertEquals("https://web.example/h5/#/earn", web.page.recorded.lastLoadedUrl)
        // A page on another site gets neither the bridge nor the token.
        native.skipUrlMethod("""{"url":"https://page.example/next","isNeedToken":0}""")
        native.toAgencyEarnings("""{"url":"https://page.example/earn","isNeedToken":0}""")
        // Both off-site calls left the last loaded URL at the earlier earn page, so neither one
        // was loaded.
        assertEquals("https://web.example/h5/#/earn", web.page.recorded.lastLoadedUrl)
        // Lists and results reach the screen as the page sends them.
        val events = mutableListOf<Any?>()
        // A recording callback replaces the activity, so the events the page sends can be
        // inspected.
        native.setOnEventCallback(object : Native.OnEventCallback {
            override fun onEvent(type: Int, vararg args: String) { events.add(args.toList()) }
            override fun onEvent(type: Int, any: Any?) { events.add(any) }
            override fun onEvent(type: Int, detailList: List<java.util.Objects>) {}
        })
        native.getAdvOrderDetail("""[{"current":1},{"current":2}]""")
        native.getBusinessInformation("""[{}]""")
        native.orderPayResult("success")
        // The two arrays arrive in the order sent, as lists of 2 and 1 entries, and the pay result
        // arrives as a list holding its one string.
        assertEquals(listOf(2, 1), events.take(2).map { (it as List<*>).size })
        assertEquals(listOf("success"), events[2])
        // The activity is put back as the callback so that onBack reaches it and the screen
        // finishes.
        native.setOnEventCallback(web)
        native.onBack()
        assertTrue(web.isFinishing)
    }

    @Test
    fun calendarSendsAChosenRangeOfSevenToNinetyDays() {
        val web = open()
        // showCalendar opens a bottom sheet whose CalendarView builds a range from two taps.
        web.page.native.showCalendar()
        val sheet = ShadowDialog.getLatestDialog() as BottomSheetDialog
        val calendar = sheet.findViewById<CalendarView>(R.id.calendarView)!!
        val today = Calendar.getInstance()
        val days = ArrayList<String>()
        // Each tap records its date as yyyy-MM-dd in days, rejected taps included, and then fires
        // the listener the view would call on a tap.
        fun tap(offset: Int) {
            val day = (today.clone() as Calendar).apply { add(Calendar.DAY_OF_MONTH, offset) }
            days.add(SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(day.time))
            dateListener(calendar).onSelectedDayChange(calendar, day[Calendar.YEAR], day[Calendar.MONTH], day[Calendar.DAY_OF_MONTH])
        }
        // Today to today+3 spans 4 days, which is under the 7-day minimum: a toast is shown and
        // nothing is sent.
        tap(0)
        tap(3)
        assertEquals("选择投放周期不能少于7天,请重新选择", ShadowToast.getTextOfLatestToast())
        assertNull(web.answer)
        // A new pair starts after the rejected one. Today+1 to today+10 counts both ends, 10 days,
        // so days[2] and days[3] are sent together with "10".
        tap(1)
        tap(10)
        // The argument is encoded twice: the array of start, end and count becomes a JSON string,
        // and that string is quoted again as a string literal.
        assertEquals("javascript:getCalendarDay(${gson.toJson(gson.toJson(arrayOf(days[2], days[3], "10")))})", web.answer)
        // The sure button dismisses the sheet.
        sheet.findViewById<TextView>(R.id.tv_calendar_sure)!!.performClick()
        assertFalse(sheet.isShowing)
    }

    @Test
    fun grantPositioningLocatesOnceAllowedAndTheNextLinksCarryThePlace() {
        CityGeocoder.locateAt(app)
        val web = open()
        web.page.native.grantPositioning()
        shadowOf(Looper.getMainLooper()).idle()
        // Without location permissions, the request yields no place, even after the main looper
        // has run all its pending work.
        assertNull(MyApp.instance().mapLocation)

        // Background location is granted as well. With all three permissions, the second request
        // stores the fix, and the test polls until the stored location has the city that
        // CityGeocoder supplies.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_BACKGROUND_LOCATION)
        web.page.native.grantPositioning()
        waitFor { MyApp.instance().mapLocation?.city != null }
        assertEquals(41.8, MyApp.instance().mapLocation!!.latitude, 1e-9)

        // toSmartThrowIn hands over to a new smartThrowIn screen and finishes this one.
        web.page.native.toSmartThrowIn()
        val next = started()
        assertEquals("smartThrowIn", next.getStringExtra("h5_page_type"))
        assertTrue(web.isFinishing)
        // Building the started screen shows the URL it loads. It is the relative path joined to
        // the web.example/h5 base, then the token, the USER mobile under the key moblie, the fix
        // from locateAt, CityGeocoder's address parts, and isOpenLocation=1 for a located device.
        val url = Robolectric.buildActivity(ZybWebViewActivity::class.java, next).setup().get().page.recorded.lastLoadedUrl
        assertEquals("https://web.example/h5/#/advert/smartThrowIn?access_token=tok&moblie=13800000000&latitude=41.8" +
            "&longitude=123.4&country=中国&province=辽宁省&city=沈阳市&district=和平区&address=沈阳市和平区&isOpenLocation=1", url)
    }

    @Test
    fun showAlbumUploadsThePickedPictureAndSendsItsAddress() {
        // A real 4x4 PNG in the cache directory is the file the picker will return.
        val picture = File(app.cacheDir, "barrage.png")
        picture.outputStream().use { Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        val web = open()
        web.page.native.showAlbum()
        // The picker intent may be started after showAlbum returns, so the test polls for it
        // before taking it.
        waitFor { shadowOf(web).peekNextStartedActivityForResult() != null }
        val pick = shadowOf(web).nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_GET_CONTENT, pick.action)
        // Returning the file's Uri as the picker result starts the upload to the backend.
        shadowOf(web).receiveResult(pick, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picture)))
        waitFor { web.answer?.startsWith("javascript:getBarrageImgUrl(") == true }
        // The argument is a JSON string that holds a JSON array, so it is decoded twice into url
        // and fileId.
        val (url, fileId) = gson.fromJson(gson.fromJson(web.answer!!.removePrefix("javascript:getBarrageImgUrl(").removeSuffix(")"),
            String::class.java), Array<String>::class.java)
        assertTrue(fileId.isNotEmpty())
        // The address points at the shared backend, which shows the picture went through its
        // upload endpoint.
        assertTrue(url.startsWith(StubBackend.shared.baseUrl))
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun pageCallsOpenTheirScreens() {
        var web = open()
        web.page.native.toSelectPromotionGroup()
        assertEquals(SelectProGroupActivity::class.java.name, started().component!!.className)
        val group = gson.fromJson("""{"promoteGroupId":7,"promoteGroupName":"Lobby"}""", PromoteGroupVo::class.java)
        // A sticky ProGroupDataEvent carries the group a user would pick on that screen; the web
        // screen answers at once, with the group encoded twice as in the calendar answer.
        EventBus.getDefault().postSticky(ProGroupDataEvent(group))
        assertEquals("javascript:getPromotionMix(${gson.toJson(gson.toJson(group))})", web.answer)
        // Sticky events stay in the default EventBus after the test ends, so this one is removed
        // to keep later tests from receiving it.
        EventBus.getDefault().removeStickyEvent(ProGroupDataEvent::class.java)

        web.page.native.toLogin()
        // toLogin shows a login prompt, and confirming it starts ZybLoginActivity.
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.btn_positive_dilog).performClick()
        assertEquals(ZybLoginActivity::class.java.name, started().component!!.className)

        web.page.native.logout()
        // removeStickyEvent returns the event it removed, so this one line both checks what logout
        // posted as a sticky event and clears it.
        assertEquals(LogoutEvent("logout"), EventBus.getDefault().removeStickyEvent(LogoutEvent::class.java))

        // The number goes to the dialer as a tel: URI, which opens the dialer without placing a
        // call.
        web.page.native.cellPhone("4001234567")
        val dial = started()
        assertEquals(Intent.ACTION_DIAL, dial.action)
        assertEquals("tel:4001234567", dial.dataString)

        // Of the fields sent, payType, payPrice and orderId are checked as string extras on the
        // cashier intent.
        web.page.native.toCashierDesk(gson.toJson(mapOf("payType" to "0", "isHadToken" to 1, "orderId" to "o1", "payPrice" to "30.00",
            "chargeId" to "", "fee" to "", "zyCoinNumber" to "", "applyId" to "", "totalPayMoney" to "")))
        val cashier = started()
        assertEquals(PayCashierActivity::class.java.name, cashier.component!!.className)
        assertEquals(listOf("0", "30.00", "o1"), listOf("payType", "payPrice", "orderId").map { cashier.getStringExtra(it) })

        // Opening a group for editing passes its id as edit_group and finishes the web screen.
        web.page.native.toProgroupDetail("g1")
        val edit = started()
        assertEquals(MaterialGroupAddActivity::class.java.name, edit.component!!.className)
        assertEquals("g1", edit.getStringExtra("edit_group"))
        assertTrue(web.isFinishing)

        // A fresh screen is opened, since the previous one finished.
        web = open()
        // Unlike the absolute link earlier, a relative path with isNeedToken 1 is not loaded in
        // place: a new web screen of type joinAgentEarnings receives the path, and this one
        // finishes.
        web.page.native.toAgencyEarnings("""{"url":"/#/userCenter/joinAgency/agencyEarnings","isNeedToken":1}""")
        val earnings = started()
        assertEquals(ZybWebViewActivity::class.java.name, earnings.component!!.className)
        assertEquals("joinAgentEarnings", earnings.getStringExtra("h5_page_type"))
        assertEquals("/#/userCenter/joinAgency/agencyEarnings", earnings.getStringExtra("h5_page_url"))
        assertTrue(web.isFinishing)
    }

    companion object {
        /**
         * The profile JSON stored as user_info; its mobileno 13800000000 is what the URLs carry as
         * moblie.
         */
        const val USER = """{"userInfo":{"account":"13800000000","mobileno":"13800000000"}}"""

        /** The listener a tap on a day reaches (the calendar's own view keeps it). */
        fun dateListener(view: android.widget.CalendarView): android.widget.CalendarView.OnDateChangeListener {
            // Reads the framework CalendarView's private mDelegate field by reflection, then
            // searches the delegate's class and each superclass for mOnDateChangeListener, because
            // the field may be declared in a base class. An AssertionError follows if no class in
            // the chain declares it.
            val delegate = android.widget.CalendarView::class.java.getDeclaredField("mDelegate").apply { isAccessible = true }.get(view)
            var type: Class<*>? = delegate.javaClass
            while (type != null) {
                type.declaredFields.firstOrNull { it.name == "mOnDateChangeListener" }?.let {
                    it.isAccessible = true
                    return it.get(delegate) as android.widget.CalendarView.OnDateChangeListener
                }
                type = type.superclass
            }
            throw AssertionError("no date listener")
        }
    }
}
