/*
 * Drives the barter page of MainActivity (index 3) against StubBackend. It checks the four rows of
 * kttRecyclerView by holder type, and that each tappable area opens ZybWebViewActivity with the
 * expected page path. It also checks that a refresh keeps the rows and that the shopping cart
 * leads to the cashier. The helpers row, opened and web share the queue of recorded activity
 * starts, so each click must be followed by exactly one read of it.
 */
package com.zs.zyb.coins

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.tabs.TabLayout
import com.youth.banner.Banner
import com.zs.zyb.R
import com.zs.zyb.stub.backend.StubBackend
import com.zs.zyb.ui.main.MainActivity
import com.zs.zyb.ui.main.advertise.ZybWebViewActivity
import com.zs.zyb.ui.main.advertise.pay.PayCashierActivity
import com.zs.zyb.ui.main.barter.holder.BarterBannerHolder
import com.zs.zyb.ui.main.barter.holder.BarterPopHolder
import com.zs.zyb.ui.main.barter.holder.BarterTodayHolder
import com.zs.zyb.ui.main.barter.holder.SimpleCategoryViewHolder
import com.zs.zyb.ui.main.barter.shopping.ShoppingCartActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BarterTabTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun backend() {
        // Touching shared makes the backend exist before MainActivity loads its rows.
        StubBackend.shared
    }

    private fun row(list: RecyclerView, position: Int): RecyclerView.ViewHolder {
        // Scrolling and then idling lets the RecyclerView bind the row. The explicit 480x800
        // measure and layout make the holder exist even without a real frame.
        list.scrollToPosition(position)
        shadowOf(Looper.getMainLooper()).idle()
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 480, 800)
        // The !! fails the test if no holder is laid out at that position.
        return list.findViewHolderForAdapterPosition(position)!!
    }

    /**
     * Removes and returns the oldest recorded start, or null if there is none; callers then fail
     * on their !! or assert.
     */
    private fun opened(): Intent = shadowOf(app).nextStartedActivity

    private fun web(view: View): String? {
        view.performClick()
        val intent = opened()
        assertEquals(ZybWebViewActivity::class.java.name, intent.component!!.className)
        // Returns the "h5_page_url" extra so callers compare the path, for example
        // "/#/tradeCoin/hotRecommend" for row 1.
        return intent.getStringExtra("h5_page_url")
    }

    @Test
    fun barterTabShowsItsRowsRefreshesAndOpensItsPages() {
        val main = Robolectric.buildActivity(MainActivity::class.java, Intent().putExtra("index", 3)).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val list = main.findViewById<RecyclerView>(R.id.kttRecyclerView)!!
        // Positions 0 to 3 hold the banner, popular, today's-specials and category-tab rows.
        assertEquals(4, list.adapter!!.itemCount)

        val banner = row(list, 0) as BarterBannerHolder
        // realCount counts the banner's data items rather than its looped pages.
        assertEquals(6, banner.itemView.findViewById<Banner<*, *>>(R.id.barter_banner)!!.realCount)
        assertEquals("/#/tradeCoin/hotRecommend", web((row(list, 1) as BarterPopHolder).itemView))
        val today = row(list, 2) as BarterTodayHolder
        assertEquals("/#/tradeCoin/nowPrice", web(today.itemView.findViewById<ConstraintLayout>(R.id.cl_advise_today_special)!!))
        assertEquals("/#/tradeCoin/goodies", web(today.itemView.findViewById<ConstraintLayout>(R.id.cl_barter_choose_goods)!!))
        val tabs = (row(list, 3) as SimpleCategoryViewHolder).itemView.findViewById<TabLayout>(R.id.tl_barter_category)!!
        assertEquals(4, tabs.tabCount)

        // A pull rebuilds the same four rows and closes the spinner.
        val swipe = main.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)!!
        swipe.isRefreshing = true
        // SwipeRefreshLayout keeps its listener in the private field mListener. Reading it by
        // reflection lets the test fire onRefresh as a pull would. The test breaks if the library
        // renames the field.
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (listener.get(swipe) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        // No looper idle runs between onRefresh and this check, so the handler must clear
        // isRefreshing synchronously.
        assertFalse(swipe.isRefreshing)
        assertEquals(4, list.adapter!!.itemCount)

        // The search box opens the search page through the same web helper.
        assertEquals("/#/tradeCoin/searchPage", web(main.findViewById(R.id.tv_barter_search)!!))
        main.findViewById<View>(R.id.barter_shopping_cart)!!.performClick()
        val cartIntent = opened()
        assertEquals(ShoppingCartActivity::class.java.name, cartIntent.component!!.className)

        // The cart is built from the captured intent, so any extras it carries reach
        // ShoppingCartActivity.
        val cart = Robolectric.buildActivity(ShoppingCartActivity::class.java, cartIntent).setup().get()
        assertEquals("购物车", cart.findViewById<TextView>(R.id.tv_title_name)!!.text.toString())
        // The cart must list exactly 11 items from the backend data.
        assertEquals(11, cart.findViewById<RecyclerView>(R.id.rv_shopping_cart)!!.adapter!!.itemCount)
        // Settlement must start PayCashierActivity, whose intent is then used to build the cashier
        // screen in the same way.
        cart.findViewById<View>(R.id.tv_shopping_settlement)!!.performClick()
        val cashierIntent = opened()
        assertEquals(PayCashierActivity::class.java.name, cashierIntent.component!!.className)
        val cashier = Robolectric.buildActivity(PayCashierActivity::class.java, cashierIntent).setup().get()
        assertEquals("支付收银台", cashier.findViewById<TextView>(R.id.tv_title_name)!!.text.toString())
    }
}
