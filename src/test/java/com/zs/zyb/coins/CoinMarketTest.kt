/*
 * Drives the coin market tab of MainActivity and checks the buy and sell quote lists, that they
 * survive the tab's fragment being detached and attached, and that the listing record screen and
 * its detail screen open from clicks. Each screen is built with Robolectric.buildActivity, and the
 * main looper is idled so posted work runs before views are read. Each click's started intent is
 * taken from the application shadow and passed to the next buildActivity, so the steps depend on
 * running in the order written.
 */
package com.zs.zyb.coins

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.zs.zyb.R
import com.zs.zyb.stub.backend.StubBackend
import com.zs.zyb.ui.main.BuyCoinsFragment
import com.zs.zyb.ui.main.MainActivity
import com.zs.zyb.ui.main.coins.ListingRecordActivity
import com.zs.zyb.ui.main.coins.ListingRecordDetailActivity
import com.zs.zyb.ui.main.coins.RecordAllFragment
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CoinMarketTest {
    /**
     * Application whose shadow queues the intents of activities started by clicks.
     */
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun backend() {
        StubBackend.shared
    }

    /**
     * Measures and lays the list out at a fixed 480 by 800 pixels. A RecyclerView that has never
     * been laid out has bound no view holders, so findViewHolderForAdapterPosition would return
     * null without this.
     */
    private fun laidOut(list: RecyclerView): RecyclerView {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 480, 800)
        return list
    }

    /**
     * Gives the texts of tv_buy, tv_price and tv_num in that order for the row at position. Each
     * !! fails the test if the row did not fit in the 800 pixel height or lacks one of those ids.
     */
    private fun quote(list: RecyclerView, position: Int): List<String> {
        val row = laidOut(list).findViewHolderForAdapterPosition(position)!!.itemView
        return listOf(R.id.tv_buy, R.id.tv_price, R.id.tv_num).map { row.findViewById<TextView>(it)!!.text.toString() }
    }

    @Test
    fun coinMarketShowsQuotesAndListingRecordsWithTheirDetail() {
        // Starts MainActivity with the "index" extra set to 4. Idling the main looper runs
        // anything posted during setup before the two lists are counted.
        val main = Robolectric.buildActivity(MainActivity::class.java, Intent().putExtra("index", 4)).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val buy = main.findViewById<RecyclerView>(R.id.rv_buy_coins)!!
        val sell = main.findViewById<RecyclerView>(R.id.rv_sale_coins)!!
        assertEquals(5, buy.adapter!!.itemCount)
        assertEquals(5, sell.adapter!!.itemCount)
        assertEquals(listOf("买1", "0.85", "3982"), quote(buy, 0))
        assertEquals(listOf("卖5", "0.99", "43"), quote(sell, 4))
        // The tab's view made again (pager or back stack) shows the same five rows.
        val coins = main.supportFragmentManager.fragments.filterIsInstance<BuyCoinsFragment>().single()
        // commitNow runs each transaction at once, so the detach destroys the fragment's view and
        // the attach builds a new one. requireView below then returns the recreated view, whose
        // adapter must again hold five rows.
        main.supportFragmentManager.beginTransaction().detach(coins).commitNow()
        main.supportFragmentManager.beginTransaction().attach(coins).commitNow()
        assertEquals(5, coins.requireView().findViewById<RecyclerView>(R.id.rv_buy_coins)!!.adapter!!.itemCount)

        main.findViewById<View>(R.id.tv_Listing_record)!!.performClick()
        // Pops the intent queued by the click; if the click started nothing it is null and the
        // component lookup fails the test.
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(ListingRecordActivity::class.java.name, intent.component!!.className)

        val records = Robolectric.buildActivity(ListingRecordActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val tabs = records.findViewById<TabLayout>(R.id.tl_buy_coins_list_record)!!
        val pager = records.findViewById<ViewPager>(R.id.vp_buy_coin_record)!!
        assertEquals(listOf("全部", "出售中", "已售罄", "已取消"),
            (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.customView!!.findViewById<TextView>(R.id.tv_tabs_barter_order)!!.text.toString() })
        // Selects the tabs from the last back to the first, so every selection is a change from
        // the current page. The pager must follow each one to the same index.
        for (i in 3 downTo 0) {
            tabs.getTabAt(i)!!.select()
            assertEquals(i, pager.currentItem)
        }
        // single() fails unless exactly one RecordAllFragment is in the fragment manager.
        val all = records.supportFragmentManager.fragments.filterIsInstance<RecordAllFragment>().single()
        val rows = all.requireView().findViewById<RecyclerView>(R.id.rv_coin_record_all)!!
        assertEquals(10, rows.adapter!!.itemCount)
        // Lays the list out first so row 0 has a view holder, then clicks it to start the detail
        // screen.
        laidOut(rows).findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val detail = shadowOf(app).nextStartedActivity
        assertEquals(ListingRecordDetailActivity::class.java.name, detail.component!!.className)
        val detailScreen = Robolectric.buildActivity(ListingRecordDetailActivity::class.java, detail).setup().get()
        assertEquals("明细", detailScreen.findViewById<TextView>(R.id.tv_title_name)!!.text.toString())
    }
}
