/*
 * Robolectric test of MainActivity's five tabs. It checks which fragment sits in the ViewPager and
 * is resumed after starting with an index extra, after clicking each tab of the RadioGroup, and
 * after a new intent with another index.
 */
package com.zs.zyb.ui

import android.content.Intent
import android.os.Looper
import android.widget.RadioGroup
import androidx.viewpager.widget.ViewPager
import com.zs.zyb.R
import com.zs.zyb.stub.backend.StubBackend
import com.zs.zyb.ui.main.AdvertiseFragment
import com.zs.zyb.ui.main.BarterFragment
import com.zs.zyb.ui.main.BuyCoinsFragment
import com.zs.zyb.ui.main.MainActivity
import com.zs.zyb.ui.main.MineFragment
import com.zs.zyb.ui.main.order.OrderFragment
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @Before
    fun backend() {
        StubBackend.shared
    }

    private fun shown(activity: MainActivity): Class<*> {
        // Idles the main looper first, so that pending fragment transactions and page changes have
        // run.
        shadowOf(Looper.getMainLooper()).idle()
        val pager = activity.findViewById<ViewPager>(R.id.vp_main)!!
        // The shown fragment is the resumed one whose view sits directly in the pager; first
        // throws if there is none.
        return activity.supportFragmentManager.fragments.first { it.isResumed && it.view?.parent == pager }.javaClass
    }

    @Test
    fun tabsHostTheFiveScreensAndIndexPicksOne() {
        // Index 1 at start must open on the order screen.
        val controller = Robolectric.buildActivity(MainActivity::class.java, Intent().putExtra("index", 1)).setup()
        val activity = controller.get()
        assertEquals(OrderFragment::class.java, shown(activity))
        val tabs = activity.findViewById<RadioGroup>(R.id.rg_main_tab)!!
        // The expected screen for each tab, in child order of the RadioGroup.
        val expected = listOf(AdvertiseFragment::class.java, OrderFragment::class.java, MineFragment::class.java,
            BarterFragment::class.java, BuyCoinsFragment::class.java)
        expected.forEachIndexed { index, screen ->
            tabs.getChildAt(index).performClick()
            assertEquals(screen, shown(activity))
        }
        // A new intent with index 2 switches the running activity to the mine screen.
        controller.newIntent(Intent().putExtra("index", 2))
        assertEquals(MineFragment::class.java, shown(activity))
    }
}
