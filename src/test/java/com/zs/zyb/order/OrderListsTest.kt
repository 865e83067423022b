package com.zs.zyb.order

import android.widget.Button
import com.zs.zyb.R
import com.zs.zyb.stub.backend.StubBackend
import com.zs.zyb.ui.login.ZybLoginActivity
import com.zs.zyb.ui.main.advertise.ZybWebViewActivity
import com.zs.zyb.ui.mine.material.MaterialGroupAddActivity
import com.zs.zyb.utils.SPUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** The order tab of the main screen: the five lists by status and the actions on their rows. */
@RunWith(RobolectricTestRunner::class)
class OrderListsTest {
    @Before
    fun backend() {
        StubBackend.shared
    }

    @Test
    fun listsShowTheUsersOrdersByStatusRefreshPageAndOpenTheDetail() {
        SPUtil.clear(Demo.app)
        Demo.orderTab()
        val dialog = Demo.latestDialog()
        assertTrue(Demo.texts(dialog.window!!.decorView).contains(Demo.app.getString(R.string.main_to_login_message)))
        Demo.confirm(dialog, true)
        assertEquals(ZybLoginActivity::class.java.name, Demo.nextStarted()!!.component!!.className)

        val auth = Demo.login()
        val fresh = Demo.newOrder(auth, "9001")
        val activity = Demo.orderTab()
        val mustHold = listOf(listOf(fresh), listOf(fresh), listOf("9003", "9005", "9006"), listOf("9002", "9006"), listOf("9004"))
        for (tab in Demo.lists.indices) {
            val list = Demo.show(activity, tab, auth)
            val ids = Demo.rows(list).map { it.orderId }
            assertTrue("list $tab: $ids", ids.containsAll(mustHold[tab]))
            // Every row is drawn with its order number.
            ids.forEachIndexed { position, id ->
                list.scrollToPosition(position)
                Demo.until("row $id") { list.findViewHolderForAdapterPosition(position) != null }
                assertTrue(Demo.texts(list.findViewHolderForAdapterPosition(position)!!.itemView).any { it.contains(id) })
            }
        }

        // Pull to refresh shows an order made meanwhile; loading more appends the next page.
        val all = Demo.show(activity, 0, auth)
        while (Demo.orders(auth, "", "", "").size < 10) Demo.newOrder(auth, "9001")
        Thread.sleep(1100) // the stand-in orders by creation time, to the second
        val newer = Demo.newOrder(auth, "9001")
        Demo.pull(activity.findViewById(R.id.sw_freshLayout_order_all)!!, refresh = true)
        Demo.until("refresh") { Demo.rows(all).firstOrNull()?.orderId == newer }
        val twoPages = (Demo.orders(auth, "", "", "") + Demo.orders(auth, "", "", "", 2)).map { it.orderId }
        assertTrue(twoPages.size > 10)
        Demo.pull(activity.findViewById(R.id.sw_freshLayout_order_all)!!, refresh = false)
        Demo.until("next page") { Demo.rows(all).map { it.orderId } == twoPages }

        // A row opens the order's detail page.
        all.scrollToPosition(0)
        Demo.until("first row") { all.findViewHolderForAdapterPosition(0) != null }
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
        fun state(id: String) = Demo.order(auth, id)

        // Cancel, after the confirm dialog: the order leaves the waiting list.
        val waitPay = Demo.show(activity, 1, auth)
        Demo.clickInRow(waitPay, fresh, R.id.btn_order_wait_pay_cancel)
        Demo.confirm(Demo.latestDialog(), true)
        Demo.until("cancelled") { Demo.rows(waitPay).none { it.orderId == fresh } && ShadowToast.getTextOfLatestToast() == "取消订单成功" }
        assertEquals("7", state(fresh).orderState)

        // Urge the review of an order being reviewed; edit the material of one that failed review.
        val waitPromote = Demo.show(activity, 2, auth)
        Demo.clickInRow(waitPromote, "9005", R.id.btn_urge_review)
        Demo.until("urged") { ShadowToast.getTextOfLatestToast() == "催促审核成功" }
        assertEquals("1", state("9005").isUrgent)
        Demo.clickInRow(waitPromote, "9003", R.id.btn_order_edit_material)
        val edit = Demo.nextStarted()!!
        assertEquals(MaterialGroupAddActivity::class.java.name, edit.component!!.className)
        assertEquals(state("9003").promoteGroup.promoteGroupId.toString(), edit.extras!!.get("edit_group").toString())
        assertEquals("0", edit.getStringExtra("edit_groupType"))

        // Pause a running order, then resume it.
        val promoting = Demo.show(activity, 3, auth)
        for ((label, sent) in listOf("暂停投放" to "2", "恢复投放" to "1")) {
            Demo.clickInRow(promoting, "9002", R.id.btn_order_pause)
            val position = Demo.rows(promoting).indexOfFirst { it.orderId == "9002" }
            assertEquals(label, promoting.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<Button>(R.id.btn_order_pause).text)
            Demo.confirm(Demo.latestDialog(), true)
            Demo.until("promote state $sent") { Demo.rows(promoting).any { it.orderId == "9002" && it.promoteState == sent } }
        }
        assertEquals("1", state("9002").promoteState)

        // Buy again opens the smart-throw-in page.
        val finished = Demo.show(activity, 4, auth)
        Demo.clickInRow(finished, "9004", R.id.btn_order_buy_again)
        val again = Demo.nextStarted()!!
        assertEquals(ZybWebViewActivity::class.java.name, again.component!!.className)
        assertEquals("/#/advert/smartThrowIn", again.getStringExtra("h5_page_url"))
        assertEquals("smartThrowIn", again.getStringExtra("h5_page_type"))
    }
}
