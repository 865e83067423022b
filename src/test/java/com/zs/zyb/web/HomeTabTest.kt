/*
 * Drives MainActivity's home fragment end to end against the shared StubBackend and the
 * CityGeocoder shadow. It waits for the backend template and the located city, and checks that a
 * location event without a place resets the city label. It then clicks the banner, the menu icons
 * and the first package card, and checks which screen each one starts and with what extras.
 * Expected card texts are read from the same seed file the backend serves, and the one click that
 * needs a login is shown to raise a prompt that leads to ZybLoginActivity.
 */
package com.zs.zyb.web

import com.zs.zyb.login.waitFor
import android.Manifest
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonParser
import com.youth.banner.Banner
import com.zs.zyb.R
import com.zs.zyb.app.MyApp
import com.zs.zyb.stub.backend.StubBackend
import com.zs.zyb.ui.login.ZybLoginActivity
import com.zs.zyb.ui.main.AdvertiseFragment
import com.zs.zyb.ui.main.MainActivity
import com.zs.zyb.ui.main.event.LocationGdEvent
import com.zs.zyb.ui.main.advertise.ZybWebViewActivity
import com.zs.zyb.ui.mine.material.ZybMaterialLibraryActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.io.File

/** The home tab: the template from the backend, the located city, and where each item leads. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [CityGeocoder::class], qualifiers = "w360dp-h2400dp")
class HomeTabTest {
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Touching shared starts the backend on first use and sets the zyb.backend and zyb.wechat
     * properties to its address, so this has to run before the activity is built.
     */
    @Before
    fun backend() {
        StubBackend.shared
    }

    /**
     * Pops the next intent the application was asked to start: each call consumes one, and null
     * means nothing was started since the last pop.
     */
    private fun started() = shadowOf(app).nextStartedActivity

    /**
     * A web item opens ZybWebViewActivity and passes its link and page type as extras; for
     * example, the banner gives url "1" and type "public".
     */
    private fun assertOpensPage(url: String, type: String) {
        val page = started()
        assertEquals(ZybWebViewActivity::class.java.name, page.component!!.className)
        assertEquals(url, page.getStringExtra("h5_page_url"))
        assertEquals(type, page.getStringExtra("h5_page_type"))
    }

    @Test
    fun homeShowsTheTemplateAndTheLocatedCityAndItsItemsOpenTheirPages() {
        // Permissions and the GPS fix are set before setup, so the location request made while the
        // screen starts can succeed.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        CityGeocoder.locateAt(app)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val list = main.findViewById<RecyclerView>(R.id.prv_advertise)!!
        val city = main.findViewById<TextView>(R.id.tv_advertise_city)!!
        // The template and the place both arrive asynchronously, so the test polls until the list
        // holds four rows and the label shows the locality CityGeocoder returns.
        waitFor { list.adapter!!.itemCount == 4 && city.text.toString() == "沈阳市" }
        // 41.8 is the latitude locateAt gave the GPS provider, which shows the app stored that
        // fix.
        assertEquals(41.8, MyApp.instance().mapLocation!!.latitude, 1e-9)
        // An event without a location shows the city as still being located.
        main.supportFragmentManager.fragments.filterIsInstance<AdvertiseFragment>().single().getLocation(LocationGdEvent(null))
        assertEquals(app.getString(R.string.main_city_unknown), city.text.toString())
        // A holder exists only for rows that are laid out; the 2400dp-tall screen in @Config keeps
        // all four rows on screen, so the !! holds for positions 0 to 3.
        fun row(position: Int) = list.findViewHolderForAdapterPosition(position)!!.itemView

        val banner = row(0).findViewById<Banner<*, *>>(R.id.advertise_banner)
        (banner.viewPager2.getChildAt(0) as RecyclerView).getChildAt(0).performClick()
        assertOpensPage("1", "public")

        val menu = row(1)
        // The icon labels are read from the three text views in menu order; the view ids are
        // spelled as the layout spells them.
        assertEquals(listOf("Packages", "My orders", "Material library"),
            listOf(R.id.tv_advertise_icon_1_text, R.id.tv_advsise_icon_2_text, R.id.tv_advsise_icon_3_text)
                .map { menu.findViewById<TextView>(it).text.toString() })
        menu.findViewById<View>(R.id.iv_advertise_icon_1).performClick()
        assertOpensPage("2", "public")
        // The third icon starts a native screen rather than a web page.
        menu.findViewById<View>(R.id.iv_advise_icon_3).performClick()
        assertEquals(ZybMaterialLibraryActivity::class.java.name, started().component!!.className)

        // The first child of the packages frame is a RecyclerView of cards, and its first child is
        // the card for packageList[0].
        val packages = row(3).findViewById<FrameLayout>(R.id.fl_advertise_packages).getChildAt(0) as RecyclerView
        val card = packages.getChildAt(0)
        // The expected texts come from template "0" in the seed file the backend serves, read
        // relative to the test's working directory, so editing the seed changes both sides
        // together.
        val seed = JsonParser.parseString(File("stubs/backend/seed.json").readText()).asJsonObject["templates"]
            .asJsonObject["0"].asJsonObject["packageList"].asJsonArray[0].asJsonObject
        fun figure(name: String) = seed[name].asString
        // Each figure is wrapped the way the card formats it (a playDay of 7 would read 7天), and
        // labelStr is split at commas into one expected text per label view, so it must hold
        // exactly two labels for the lists to match.
        assertEquals(listOf("￥${figure("packagePrice")}", "￥${figure("markPrice")}", "${figure("playDay")}天", "播出${figure("playTime")}次",
            "播出屏幕${figure("advNum")}面", "曝光量≥${figure("avgExposure")}人次") + figure("labelStr").split(","),
            listOf(R.id.tv_hot_cities_advertise_price, R.id.tv_hot_cities_draw_line_price, R.id.tv_hot_cities_advertise_delivery_cycle,
                R.id.tv_hot_cities_advertise_play_times, R.id.tv_hot_cities_advertise_play_screen, R.id.tv_hot_cities_advertise_exposure,
                R.id.tv_premium_package_hot, R.id.tv_premium_package_flow).map { card.findViewById<TextView>(it).text.toString() })
        card.performClick()
        assertOpensPage("5", "popular_packages_detail")

        // "My orders" needs a token and none is stored: the login prompt instead of the page.
        menu.findViewById<View>(R.id.iv_advise_icon_2).performClick()
        // The click started no activity, so the intent queue is empty.
        assertNull(started())
        val prompt = ShadowDialog.getLatestDialog()
        assertTrue(prompt.isShowing)
        // Confirming the prompt is what starts ZybLoginActivity.
        prompt.findViewById<View>(R.id.btn_positive_dilog).performClick()
        assertEquals(ZybLoginActivity::class.java.name, started().component!!.className)
    }
}
