/*
 * Robolectric tests that drive the order tab through the Demo helpers against StubBackend: the
 * login prompt, the five lists by status, pull to refresh, paging, row actions and the binding of
 * each list's adapter. Each test logs in with Demo.login, makes any orders it needs with
 * Demo.newOrder, then opens the tab with Demo.orderTab and picks a list with Demo.show. Tab
 * indices 0 to 4 mean all, waiting for payment, waiting for promotion, promoting and finished, in
 * the same order as Demo.lists and the refresh layouts. Orders 9002 to 9006 are expected in the
 * shared backend, so lists are checked with containsAll, since other tests may have added orders.
 */
package com.zs.zyb.order

import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.zs.zyb.R
import com.zs.zyb.net.bean.order.Record
import com.zs.zyb.stub.backend.StubBackend
import com.zs.zyb.ui.login.ZybLoginActivity
import com.zs.zyb.ui.main.advertise.ZybWebViewActivity
import com.zs.zyb.ui.main.order.adapter.OrderAllAdapter
import com.zs.zyb.ui.main.order.adapter.OrderFinishedAdapter
import com.zs.zyb.ui.main.order.adapter.OrderMaterialImagesListAdapter
import com.zs.zyb.ui.main.order.adapter.OrderPromotingAdapter
import com.zs.zyb.ui.main.order.adapter.OrderWaitPayAdapter
import com.zs.zyb.ui.main.order.adapter.OrderWaitPromotedAdapter
import com.zs.zyb.ui.mine.material.MaterialGroupAddActivity
import com.zs.zyb.utils.SPUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.text.SimpleDateFormat
import java.time.Duration
import java.util.Date

/** The order tab of the main screen: the five lists by status and the actions on their rows. */
@RunWith(RobolectricTestRunner::class)
class OrderListsTest {
    @Before
    fun backend() {
        // Only reads StubBackend.shared and drops the value, so the read is done for whatever
        // creating the shared backend does before the test's requests.
        StubBackend.shared
    }

    @Test
    fun listsShowTheUsersOrdersByStatusRefreshPageAndOpenTheDetail() {
        // Clearing the stored preferences leaves no login, so opening the tab must show the login
        // dialog checked next.
        SPUtil.clear(Demo.app)
        Demo.orderTab()
        val dialog = Demo.latestDialog()
        assertTrue(Demo.texts(dialog.window!!.decorView).contains(Demo.app.getString(R.string.main_to_login_message)))
        // Confirming the dialog must start the login screen.
        Demo.confirm(dialog, true)
        assertEquals(ZybLoginActivity::class.java.name, Demo.nextStarted()!!.component!!.className)

        val auth = Demo.login()
        val fresh = Demo.newOrder(auth, "9001")
        val activity = Demo.orderTab()
        // Holds one entry per tab index. For example, tab 2 (waiting for promotion) must hold
        // 9003, 9005 and 9006, and tabs 0 and 1 must hold the order just made.
        val mustHold = listOf(listOf(fresh), listOf(fresh), listOf("9003", "9005", "9006"), listOf("9002", "9006"), listOf("9004"))
        for (tab in Demo.lists.indices) {
            val list = Demo.show(activity, tab, auth)
            val ids = Demo.rows(list).map { it.orderId }
            assertTrue("list $tab: $ids", ids.containsAll(mustHold[tab]))
            // Every row is drawn with its order number.
            ids.forEachIndexed { position, id ->
                list.scrollToPosition(position)
                // A holder exists only once its row is laid out, so the test scrolls first and
                // then waits for the holder.
                Demo.until("row $id") { list.findViewHolderForAdapterPosition(position) != null }
                assertTrue(Demo.texts(list.findViewHolderForAdapterPosition(position)!!.itemView).any { it.contains(id) })
            }
        }

        // Pull to refresh shows an order made meanwhile; loading more appends the next page.
        val all = Demo.show(activity, 0, auth)
        // Tops up the unfiltered first page to 10 orders, so that it is full and the load-more
        // step below has a second page to fetch.
        while (Demo.orders(auth, "", "", "").size < 10) Demo.newOrder(auth, "9001")
        Thread.sleep(1100) // the stand-in orders by creation time, to the second
        // This order is created at least a second after the others, so it sorts first and must
        // head the refreshed list.
        val newer = Demo.newOrder(auth, "9001")
        Demo.pull(activity.findViewById(R.id.sw_freshLayout_order_all)!!, refresh = true)
        Demo.until("refresh") { Demo.rows(all).firstOrNull()?.orderId == newer }
        // The expected rows after loading more are page 1 followed by page 2, in the backend's
        // order; a size above 10 proves a second page exists.
        val twoPages = (Demo.orders(auth, "", "", "") + Demo.orders(auth, "", "", "", 2)).map { it.orderId }
        assertTrue(twoPages.size > 10)
        Demo.pull(activity.findViewById(R.id.sw_freshLayout_order_all)!!, refresh = false)
        // Equality, not containsAll: the appended page must follow the first one, with nothing
        // duplicated or dropped.
        Demo.until("next page") { Demo.rows(all).map { it.orderId } == twoPages }

        // A row opens the order's detail page.
        all.scrollToPosition(0)
        Demo.until("first row") { all.findViewHolderForAdapterPosition(0) != null }
        // After the refresh, row 0 is the newer order, so the detail page must carry its id.
        all.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val detail = Demo.nextStarted()!!
        assertEquals(ZybWebViewActivity::class.java.name, detail.component!!.className)
        assertEquals("/#/order/orderDetail", detail.getStringExtra("h5_page_url"))
        assertEquals("orderDetail", detail.getStringExtra("h5_page_type"))
        assertEquals(newer, detail.getStringExtra("orderId"))
    }

    @Test
    fun rowsCancelUrgePauseResumeEditAndBuyAgain() {
        val auth = Demo.login()
        val fresh = Demo.newOrder(auth, "9001")
        val activity = Demo.orderTab()
        // Reads the order back from the backend, so the checks below test the server state and not
        // only the row.
        fun state(id: String) = Demo.order(auth, id)

        // Cancel, after the confirm dialog: the order leaves the waiting list.
        val waitPay = Demo.show(activity, 1, auth)
        Demo.clickInRow(waitPay, fresh, R.id.btn_order_wait_pay_cancel)
        Demo.confirm(Demo.latestDialog(), true)
        // The order must leave the list and the success toast must show; both are needed, because
        // the list might also shrink on a reload.
        Demo.until("cancelled") { Demo.rows(waitPay).none { it.orderId == fresh } && ShadowToast.getTextOfLatestToast() == "取消订单成功" }
        // After a cancel, the backend reports order state 7.
        assertEquals("7", state(fresh).orderState)

        // Urge the review of an order being reviewed; edit the material of one that failed review.
        val waitPromote = Demo.show(activity, 2, auth)
        Demo.clickInRow(waitPromote, "9005", R.id.btn_urge_review)
        Demo.until("urged") { ShadowToast.getTextOfLatestToast() == "催促审核成功" }
        // Urging sets the order's isUrgent flag to 1 at the backend.
        assertEquals("1", state("9005").isUrgent)
        Demo.clickInRow(waitPromote, "9003", R.id.btn_order_edit_material)
        val edit = Demo.nextStarted()!!
        assertEquals(MaterialGroupAddActivity::class.java.name, edit.component!!.className)
        // Both sides go through toString, so the check holds whatever type the edit_group extra is
        // stored as.
        assertEquals(state("9003").promoteGroup.promoteGroupId.toString(), edit.extras!!.get("edit_group").toString())
        assertEquals("0", edit.getStringExtra("edit_groupType"))

        // Pause a running order, then resume it.
        val promoting = Demo.show(activity, 3, auth)
        // Each pair is the label the pause button shows when clicked and the promoteState the row
        // must reach after confirming: pausing gives 2 and resuming gives 1.
        for ((label, sent) in listOf("暂停投放" to "2", "恢复投放" to "1")) {
            Demo.clickInRow(promoting, "9002", R.id.btn_order_pause)
            val position = Demo.rows(promoting).indexOfFirst { it.orderId == "9002" }
            // The row's position is looked up again on each pass, because the list may reorder or
            // rebind after the previous confirm.
            assertEquals(label, promoting.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<Button>(R.id.btn_order_pause).text)
            Demo.confirm(Demo.latestDialog(), true)
            Demo.until("promote state $sent") { Demo.rows(promoting).any { it.orderId == "9002" && it.promoteState == sent } }
        }
        // Pause followed by resume leaves the order running again at the backend.
        assertEquals("1", state("9002").promoteState)

        // Buy again opens the smart-throw-in page.
        val finished = Demo.show(activity, 4, auth)
        Demo.clickInRow(finished, "9004", R.id.btn_order_buy_again)
        val again = Demo.nextStarted()!!
        assertEquals(ZybWebViewActivity::class.java.name, again.component!!.className)
        assertEquals("/#/advert/smartThrowIn", again.getStringExtra("h5_page_url"))
        assertEquals("smartThrowIn", again.getStringExtra("h5_page_type"))
    }

    @Test
    fun aRowTappedWhileAPullReloadsOpensNothingAndLoadMoreStopsOnlyAtAShortPage() {
        val auth = Demo.login()
        // Makes sure page 2 of the waiting-for-payment filter is full (10 orders), so tabs 0 and 1
        // have at least three pages to load.
        while (Demo.orders(auth, "0", "0", "", 2).size < 10) Demo.newOrder(auth, "9001")
        val activity = Demo.orderTab()
        val layouts = listOf(R.id.sw_freshLayout_order_all, R.id.sw_freshLayout_order_wait_pay, R.id.sw_freshLayout_order_wait_promote,
            R.id.sw_freshLayout_order_promoting, R.id.sw_freshLayout_order_finish)
        for ((tab, layoutId) in layouts.withIndex()) {
            val list = Demo.show(activity, tab, auth)
            val layout = activity.findViewById<SmartRefreshLayout>(layoutId)!!
            Demo.pull(layout, refresh = true)
            // If the row still opened a page, nextStarted below would not be null.
            list.getChildAt(0).performClick() // still drawn, its order already dropped
            assertEquals(null, Demo.nextStarted())
            // Shows the tab again so that the list is reloaded before paging starts.
            Demo.show(activity, tab, auth)
            // Only tabs 0 and 1 are paged, since only they are given enough orders above.
            if (tab > 1) continue
            // Pages of 10 go on loading until one comes back shorter.
            val filter = Demo.lists[tab].second
            var page = 1
            do {
                // The page number is incremented before use, so the first fetch is page 2, which
                // follows what the list already shows.
                val next = Demo.orders(auth, filter[0], filter[1], filter[2], ++page)
                val shown = Demo.rows(list).size
                Demo.pull(layout, refresh = false)
                // Each load-more must add exactly the rows of the next page.
                Demo.until("page $page of list $tab") { Demo.rows(list).size == shown + next.size }
                Demo.until("footer after page $page") {
                    // Advances the main looper a second on each check, so that delayed footer
                    // updates run.
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
                    // The footer must say there is no more data exactly when the page is short. A
                    // page of 10 gives false and loading goes on; a page of 4 gives true and the
                    // loop ends.
                    Demo.noMoreData(layout) == next.size < 10
                }
            } while (next.size == 10)
        }
    }

    /** Each list's adapter binding rows as the list does, with orders built here. */
    @Test
    fun adaptersBindEveryStatusBlankAMissingGroupAndCountDownInHoursToTheDeadline() {
        // A list that is never attached to a screen, used only as the parent for creating and
        // binding holders.
        val list = RecyclerView(Demo.app).apply { layoutManager = LinearLayoutManager(Demo.app) }
        // Matches the date format of the JSON time fields, so that orderLatePayTime is written the
        // same way.
        val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        // Builds a Record from JSON with orderLatePayTime set to the given deadline. When group is
        // false, promoteGroup is left out entirely, which is the missing-group case.
        fun record(state: String, group: Boolean, deadline: Long): Record = Gson().fromJson("""{"orderId": "1", "orderState": "$state",
            "orderPrice": 100, "playStartTime": "2024-05-10 00:00:00", "playEntTime": "2024-05-16 23:59:59",
            "orderLatePayTime": "${format.format(Date(deadline))}"${if (!group) "" else """, "promoteGroup": {"promoteGroupName": "G",
            "timePlay": "15", "materialAmount": 2, "materialList": [{"materialTypeName": "T"}],
            "fileList": [{"fileType": "mp4", "fileUrlView": "file:///a.mp4"}]}"""}}""", Record::class.java)
        // Pairs each adapter with the order states it binds, as a string of digits. For example,
        // "04" makes the waiting-for-payment adapter bind states 0 and 4.
        val adapters = listOf(OrderAllAdapter(mutableListOf()) to "01234567", OrderWaitPayAdapter(mutableListOf()) to "04",
            OrderWaitPromotedAdapter(mutableListOf()) to "0123457", OrderPromotingAdapter(mutableListOf()) to "2",
            OrderFinishedAdapter(mutableListOf()) to "16")
        // (The finished card of the wait-promote list binds no thumbnails at all, so it is left out.)
        for ((adapter, states) in adapters) {
            list.adapter = adapter
            for (state in states.map(Char::toString)) {
                // In 2 h 30 min, an order with a group; then the same row for an overdue order without one.
                adapter.setList(listOf(record(state, true, System.currentTimeMillis() + 9_000_000)))
                // The order state is used directly as the view type, so each state gets its own
                // card.
                val holder = adapter.createViewHolder(list, state.toInt())
                adapter.bindViewHolder(holder, 0)
                if (state == "4") continue // no card of its own: shown unbound
                shadowOf(Looper.getMainLooper()).idle()
                val row = "${adapter.javaClass.simpleName} $state"
                // Nullable, because only some cards have a countdown field.
                val countdown = holder.itemView.findViewById<TextView?>(R.id.tv_order_pay_time_left_count)
                // 9,000,000 ms is 150 minutes, or 2 h 30 min. A moment has passed by the time of
                // binding, so the text reads 2 h 29 min.
                countdown?.let { assertTrue("$row ${it.text}", it.text.startsWith("2小时29分")) }
                assertTrue(row, Demo.texts(holder.itemView).contains("G"))
                // Rebinds the same holder with an order that has no group and a deadline at time
                // 0, which is long past.
                adapter.data[0] = record(state, false, 0)
                adapter.bindViewHolder(holder, 0)
                // Runs two seconds of main-looper time, so the countdown ticks and shows the
                // overdue text.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
                countdown?.let { assertEquals(row, "订单超时未支付", "${it.text}") }
                // G, T, 15秒 and 共2个 come from the group's name, material type, play time and
                // material count. None may survive the rebind, so binding has to clear the
                // previous row's values.
                assertEquals(row, emptyList<String>(), Demo.texts(holder.itemView).filter { it in listOf("G", "T", "15秒", "共2个") })
                assertTrue(row, Demo.views(holder.itemView).none { it is ImageView && it.visibility == View.VISIBLE &&
                    Demo.app.resources.getResourceEntryName(it.id).let { name -> name.startsWith("iv_advertise") || name.startsWith("iv_material") } })
            }
        }
        // Binds four image rows. Nothing is asserted, so the loop only checks that binding
        // completes without throwing.
        val images = OrderMaterialImagesListAdapter(List(4) { "file:///$it.jpg" })
        list.adapter = images
        for (position in 0 until 4) images.bindViewHolder(images.createViewHolder(list, 0), position)
    }
}
