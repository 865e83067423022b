/*
 * Checks the barter order flow from the mine page. A click on the barter order row of
 * MainActivity, opened at index 2, must start BarterOrderActivity. Its five tabs must carry the
 * expected labels, and each of its five BarterOrderAllFragment pages must list 11 orders from
 * StubBackend. Last, BarterOrderDetailActivity must set up from a bare intent.
 */
package com.zs.zyb.coins

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.zs.zyb.R
import com.zs.zyb.stub.backend.StubBackend
import com.zs.zyb.ui.main.MainActivity
import com.zs.zyb.ui.mine.order.BarterOrderActivity
import com.zs.zyb.ui.mine.order.BarterOrderAllFragment
import com.zs.zyb.ui.mine.order.BarterOrderDetailActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BarterOrderTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun backend() {
        // Touching shared before any activity is built makes the backend exist first; the counts
        // asserted below depend on its fixed data.
        StubBackend.shared
    }

    @Test
    fun barterOrdersShowTheirTabsWithOrdersAndTheDetailOpens() {
        // The "index" extra of 2 opens MainActivity on the page that holds cl_mine_barter_order.
        val main = Robolectric.buildActivity(MainActivity::class.java, Intent().putExtra("index", 2)).setup().get()
        main.findViewById<View>(R.id.cl_mine_barter_order)!!.performClick()
        // nextStartedActivity removes the recorded intent, so a second read returns the next start
        // or null.
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(BarterOrderActivity::class.java.name, intent.component!!.className)

        val orders = Robolectric.buildActivity(BarterOrderActivity::class.java, intent).setup().get()
        // Lets posted loads and page setup finish before the tabs and fragments are read.
        shadowOf(Looper.getMainLooper()).idle()
        val tabs = orders.findViewById<TabLayout>(R.id.tl_barter_order)!!
        assertEquals(listOf("全部", "待付款", "待收货/待核销", "已完成", "退款售后"),
            (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.customView!!.findViewById<TextView>(R.id.tv_tabs_barter_order)!!.text.toString() })
        val pages = orders.supportFragmentManager.fragments.filterIsInstance<BarterOrderAllFragment>()
        assertEquals(5, pages.size)
        // Every page, whatever its tab, must show exactly 11 rows.
        pages.forEach { assertEquals(11, it.requireView().findViewById<RecyclerView>(R.id.rv_barter_order_all)!!.adapter!!.itemCount) }

        // The detail screen is opened with no extras, and only its title view is checked.
        val detail = Robolectric.buildActivity(BarterOrderDetailActivity::class.java, Intent(app, BarterOrderDetailActivity::class.java)).setup().get()
        assertNotNull(detail.findViewById<TextView>(R.id.tv_title_name))
    }
}
