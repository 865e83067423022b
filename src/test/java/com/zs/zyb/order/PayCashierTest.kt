/*
 * Robolectric tests for the cashier and its result screens, with PayTask shadowed so that Alipay
 * payments succeed and their order strings are recorded. Paying an order with coins goes from the
 * wait-pay row to PayCashierActivity, then to the success or failure screen, and back to
 * MainActivity at a tab index. The balance and the coin log are read through the API before and
 * after to check the backend effect. Recharges and franchise fees go through Demo.cashierFromPage
 * and Alipay; leaving the cashier is checked by itself at the end.
 */
package com.zs.zyb.order

import android.app.Activity
import android.content.Intent
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.zs.zyb.R
import com.zs.zyb.net.extension.createRechargeOrderByApp
import com.zs.zyb.net.extension.getZyCoinDetail
import com.zs.zyb.net.extension.qryCoinLogPage
import com.zs.zyb.stub.backend.StubBackend
import com.zs.zyb.ui.main.MainActivity
import com.zs.zyb.ui.main.advertise.ZybWebViewActivity
import com.zs.zyb.ui.main.advertise.pay.OrderPayFailedActivity
import com.zs.zyb.ui.main.advertise.pay.OrderPaySuccessfulActivity
import com.zs.zyb.ui.main.advertise.pay.OrderRechargeSuccessfulActivity
import com.zs.zyb.ui.main.advertise.pay.PayCashierActivity
import com.zs.zyb.utils.SPUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/**
 * The cashier and the payment results. Alipay answers paid here (ShadowPayTask, a test-only shadow);
 * the class's own configuration also gives it a stand-in backend of its own, so the coin balance is
 * the demo account's first one.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowPayTask::class])
class PayCashierTest {
    @Before
    fun backend() {
        // Only reads StubBackend.shared and drops the value, so the read is done for whatever
        // creating the shared backend does.
        StubBackend.shared
    }

    private fun text(activity: Activity, id: Int) = activity.findViewById<TextView>(id)!!.text.toString()

    /**
     * Blocks on the first emission of the coin-detail request and returns the account's coin
     * amount.
     */
    private fun balance(auth: String) = Demo.api.getZyCoinDetail(auth).blockingFirst().data!!.zyCoinAmount!!

    /**
     * Uses -1 as the default for index, so an intent without that extra fails the check.
     */
    private fun assertMainAt(index: Int, intent: Intent) {
        assertEquals(MainActivity::class.java.name, intent.component!!.className)
        assertEquals(index, intent.getIntExtra("index", -1))
    }

    @Test
    fun payAnOrderWithCoins() {
        val auth = Demo.login()
        val first = Demo.newOrder(auth, "9001")
        // The second order is kept unpaid, to reach the cashier later with too few coins.
        val second = Demo.newOrder(auth, "9001")
        val waitPay = Demo.show(Demo.orderTab(), 1, auth)
        Demo.clickInRow(waitPay, first, R.id.btn_order_wait_pay_now)
        val toCashier = Demo.next("cashier")
        assertEquals(PayCashierActivity::class.java.name, toCashier.component!!.className)

        val before = balance(auth)
        // The number of coin-log entries before paying, used to prove that exactly one entry is
        // added.
        val logs = Demo.api.qryCoinLogPage(auth, "").blockingFirst().data!!.tradeDetailList!!.size
        val pay = Demo.cashier(toCashier)
        // A second cashier for the same order, opened before paying, so that its submit later hits
        // an order that is already paid.
        val stale = Demo.cashier(toCashier)
        for (screen in listOf(pay, stale)) {
            Demo.until("balance") { text(screen, R.id.tv_pay_zyb_balance) == "余额: $before" }
            assertEquals("30000.00", text(screen, R.id.tv_order_amount))
            assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.btn_order_pay_submit)!!.visibility)
        }

        // Enough coins: paid, the balance drops, the coin log records it, the success screen shows the amount.
        pay.findViewById<View>(R.id.btn_order_pay_submit)!!.performClick()
        val paid = Demo.next("paid")
        assertEquals(OrderPaySuccessfulActivity::class.java.name, paid.component!!.className)
        // The balance must fall by exactly the order amount of 30000.
        assertEquals(before - 30000, balance(auth), 0.001)
        val log = Demo.api.qryCoinLogPage(auth, "").blockingFirst().data!!.tradeDetailList!!
        assertEquals(logs + 1, log.size)
        // The newest log entry comes first and must be this payment of 30000 coins.
        assertEquals(30000.0, log.first().coinNumber, 0.001)
        val success = Robolectric.buildActivity(OrderPaySuccessfulActivity::class.java, paid).setup().get()
        assertEquals("30000.00中易币", text(success, R.id.tv_pay_success_amount))
        success.findViewById<View>(R.id.btn_pay_finish)!!.performClick()
        // Finishing from the success screen returns to the main screen at index 1.
        assertMainAt(1, Demo.next("main"))

        // The stand-in refuses (the order is paid already): the failure screen shows the amount.
        stale.findViewById<View>(R.id.btn_order_pay_submit)!!.performClick()
        val refused = Demo.next("refused")
        assertEquals(OrderPayFailedActivity::class.java.name, refused.component!!.className)
        // The toast shows the backend's refusal message as it was sent.
        assertEquals("the order is already paid", ShadowToast.getTextOfLatestToast())
        val failed = Robolectric.buildActivity(OrderPayFailedActivity::class.java, refused).setup().get()
        assertEquals("30000.00中易币", text(failed, R.id.tv_pay_failed_amount))
        // Both paying again and cancelling lead back to the main screen at index 1.
        for (button in listOf(R.id.btn_pay_again, R.id.btn_pay_cancel)) {
            failed.findViewById<View>(button)!!.performClick()
            assertMainAt(1, Demo.next("main"))
        }

        // Too few coins now: the recharge link shows instead of the pay button and opens the recharge page.
        val short = Demo.cashier(Intent(toCashier).putExtra("orderId", second))
        Demo.until("recharge link") { short.findViewById<View>(R.id.cl_pay_recharge)!!.visibility == View.VISIBLE }
        assertEquals(View.GONE, short.findViewById<View>(R.id.btn_order_pay_submit)!!.visibility)
        short.findViewById<View>(R.id.cl_pay_recharge)!!.performClick()
        val recharge = Demo.next("recharge page")
        assertEquals(ZybWebViewActivity::class.java.name, recharge.component!!.className)
        assertEquals("/#/account/recharge", recharge.getStringExtra("h5_page_url"))
    }

    @Test
    fun rechargeAndFranchiseFeePaidWithAlipay() {
        val auth = Demo.login()
        // Creates a recharge of 5000 for 50 coins at the backend, and its chargeId is passed to
        // the cashier.
        val chargeId = Demo.api.createRechargeOrderByApp(auth, 5000.0, Demo.MOBILE, 50).blockingFirst().data!!.chargeId
        val recharge = Demo.cashierFromPage("payType" to "1", "fee" to "5000", "zyCoinNumber" to "50", "chargeId" to chargeId.toString())
        assertEquals("￥5000.00", text(recharge, R.id.tv_order_amount))
        recharge.findViewById<View>(R.id.btn_order_rechage_submit)!!.performClick()
        val done = Demo.next("recharged")
        assertEquals(OrderRechargeSuccessfulActivity::class.java.name, done.component!!.className)
        // The recorded Alipay order string must use CZ followed by the chargeId as its trade
        // number.
        assertTrue(ShadowPayTask.orders.last().contains("out_trade_no=CZ$chargeId"))
        val screen = Robolectric.buildActivity(OrderRechargeSuccessfulActivity::class.java, done).setup().get()
        assertEquals("￥5000.00", text(screen, R.id.tv_recharge_success_amount))
        screen.findViewById<View>(R.id.btn_recharge_finish)!!.performClick()
        // The recharge result screen returns to the main screen at index 2.
        assertMainAt(2, Demo.next("main"))

        // A franchise fee: once paid, the account is an agent at the backend (set here as the
        // backend would), and the result screen asks for the account and opens the agent-success page.
        val fee = Demo.cashierFromPage("payType" to "2", "totalPayMoney" to "20000", "applyId" to "77")
        fee.findViewById<View>(R.id.btn_order_rechage_submit)!!.performClick()
        val feePaid = Demo.next("fee paid")
        assertTrue(ShadowPayTask.orders.last().contains("out_trade_no=JM77"))
        assertEquals("2", feePaid.getStringExtra("type"))
        val feeScreen = Robolectric.buildActivity(OrderRechargeSuccessfulActivity::class.java, feePaid).setup().get()
        assertEquals("￥20000.00", text(feeScreen, R.id.tv_recharge_success_amount))
        // Reaches StubBackend's private users map by reflection, so that the account can be marked
        // as an agent.
        @Suppress("UNCHECKED_CAST")
        val users = StubBackend::class.java.getDeclaredField("users").apply { isAccessible = true }
            .get(StubBackend.shared) as Map<String, JsonObject>
        users.getValue(Demo.MOBILE).addProperty("isGoldAgent", "1")
        // The finally block puts the flag back to 0, so that later tests using the shared backend
        // still see a non-agent account.
        try {
            feeScreen.findViewById<View>(R.id.btn_recharge_finish)!!.performClick()
            val agent = Demo.next("agent page")
            assertEquals("/#/userCenter/joinAgency/agencySuccess", agent.getStringExtra("h5_page_url"))
            // The app must have stored the agent flag it got from the backend in its preferences.
            assertEquals("1", SPUtil.get(Demo.app, "isGoldAgent", "") as String)
        } finally {
            users.getValue(Demo.MOBILE).addProperty("isGoldAgent", "0")
        }
    }

    @Test
    fun leavingTheCashierGoesToTheMainScreen() {
        Demo.login()
        // Each pair is a pay type and the main-screen index it must return to: pay type 0 returns
        // to index 2, and pay type 1 returns to index 0.
        for ((payType, index) in listOf("0" to 2, "1" to 0)) {
            val screen = Demo.cashier(Intent().putExtra("payType", payType).putExtra("payPrice", "100").putExtra("orderId", "1")
                .putExtra("fee", "100").putExtra("chargeId", "1"))
            screen.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
            // Confirming the dialog shown for the back key keeps the cashier open.
            Demo.confirm(Demo.latestDialog(), true)
            assertFalse(screen.isFinishing)
            screen.findViewById<View>(R.id.iv_title_back)!!.performClick()
            // Declining the dialog from the title back button leaves, opening the main screen and
            // finishing the cashier.
            Demo.confirm(Demo.latestDialog(), false)
            assertMainAt(index, Demo.next("main"))
            assertTrue(screen.isFinishing)
        }
    }
}
