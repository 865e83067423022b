/*
 * Checks the coin and wallet screens reached from the Mine tab of MainActivity against figures
 * read back from the backend or its seed file. It also covers the coin screen when nobody is
 * logged in. Logins go through signIn, and network answers arrive asynchronously, so waitFor idles
 * the main looper until each expected text appears. Sticky EventBus events are cleared around
 * every test because the coin screen reacts to a sticky LogoutEvent.
 */
package com.zs.zyb.coins

import com.zs.zyb.login.signIn
import com.zs.zyb.login.waitFor
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.AppCompatSpinner
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonParser
import com.zs.zyb.R
import com.zs.zyb.net.RetrofitHelper
import com.zs.zyb.net.extension.getZyCoinDetail
import com.zs.zyb.net.extension.payOrder
import com.zs.zyb.stub.backend.StubBackend
import com.zs.zyb.ui.login.ZybLoginActivity
import com.zs.zyb.ui.main.MainActivity
import com.zs.zyb.ui.main.advertise.ZybWebViewActivity
import com.zs.zyb.ui.main.event.LogoutEvent
import com.zs.zyb.ui.mine.balance.MyBalanceActivity
import com.zs.zyb.ui.mine.coins.MyCoinsAdapter
import com.zs.zyb.ui.mine.coins.ZyCoinsActivity
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class CoinsTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun backend() {
        StubBackend.shared
        // A sticky LogoutEvent left by an earlier test would be delivered to the next subscriber
        // that registers, zeroing balances before they are checked.
        EventBus.getDefault().removeAllStickyEvents()
    }

    @After
    fun dropStickyEvents() {
        EventBus.getDefault().removeAllStickyEvents()
    }

    /** Logs the demo account in as the login screen stores it, and pays its unpaid order with coins. */
    private fun loginDemoAndPay(): String {
        // Pays order "9001" with 30000.0 coins, which is the entry the month filter test later
        // looks for in the log as "-30000.0". Returns the token from signIn.
        val helper = RetrofitHelper.instance
        val token = signIn()
        // Another test in this run may have paid it already; the payment's log entry stays either way.
        runCatching { helper.payOrder("Bearer $token", "9001", 30000.0).blockingFirst() }
        return token
    }

    /**
     * Collects the text of every TextView under the view, depth first in child order, and ignores
     * other views. The month test uses it to check what the rows render, not just the adapter
     * data.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is android.view.ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun coinsShowTheBalanceAndTheChosenMonthsLogAndOpenRecharge() {
        val token = loginDemoAndPay()
        // Reads the coin balance through the same API, so the expected text matches whatever the
        // payment left.
        val coins = RetrofitHelper.instance.getZyCoinDetail("Bearer $token").blockingFirst().data!!.zyCoinAmount
        val main = Robolectric.buildActivity(MainActivity::class.java, Intent().putExtra("index", 2)).setup().get()
        val mineCoins = main.findViewById<TextView>(R.id.tv_mine_currency_num)!!
        // The Mine tab fills its figures after an asynchronous call, so the check waits rather
        // than reading once.
        waitFor { mineCoins.text == coins.toString() }
        main.findViewById<View>(R.id.cl_mine_coins)!!.performClick()
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(ZyCoinsActivity::class.java.name, intent.component!!.className)

        val activity = Robolectric.buildActivity(ZyCoinsActivity::class.java, intent).setup().get()
        assertEquals(coins.toString(), activity.findViewById<TextView>(R.id.tv_mine_coins_sum)!!.text.toString())
        // setSelection needs an index into this array. Entries must use the yyyy-MM form for
        // indexOf to find the current month.
        val months = app.resources.getStringArray(R.array.mine_coins_spinner_time).toList()
        val spinner = activity.findViewById<AppCompatSpinner>(R.id.sp_mine_coins_select_time)!!
        val list = activity.findViewById<RecyclerView>(R.id.rv_mine_coins)!!
        val logs = (list.adapter as MyCoinsAdapter).data
        spinner.setSelection(months.indexOf(SimpleDateFormat("yyyy-MM").format(Date())))
        // Waits first for the adapter data, which holds the payment as type "pay" with calNumber
        // "-30000.0", and then for a rendered row text ending in that figure. After that the list
        // container must be visible.
        waitFor { logs.any { it.type == "pay" && it.calNumber == "-30000.0" } }
        waitFor { texts(list).any { it.endsWith("-30000.0") } }
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.cl_mine_coins_list)!!.visibility)

        // "2024-01" is expected to have no entries. The emptied adapter data must hide
        // cl_mine_coins_list.
        spinner.setSelection(months.indexOf("2024-01"))
        waitFor { logs.isEmpty() }
        assertEquals(View.GONE, activity.findViewById<View>(R.id.cl_mine_coins_list)!!.visibility)

        activity.findViewById<View>(R.id.tv_mine_coins_recharge)!!.performClick()
        val recharge = shadowOf(app).nextStartedActivity
        assertEquals(ZybWebViewActivity::class.java.name, recharge.component!!.className)
        // The recharge link opens the web view with this path as its h5_page_url extra.
        assertEquals("/#/account/recharge", recharge.getStringExtra("h5_page_url"))
    }

    @Test
    fun coinsWithoutLoginAskForItAndLogoutZeroesTheBalance() {
        // No login here. The balance comes only from the zyCoinAmount extra, and 12.5 is shown as
        // "12.5".
        val activity = Robolectric.buildActivity(ZyCoinsActivity::class.java, Intent().putExtra("zyCoinAmount", 12.5)).setup().get()
        val sum = activity.findViewById<TextView>(R.id.tv_mine_coins_sum)!!
        assertEquals("12.5", sum.text.toString())

        activity.findViewById<View>(R.id.tv_mine_coins_recharge)!!.performClick()
        // Without a login, recharge shows a dialog, and its positive button starts the login
        // screen.
        ShadowDialog.getLatestDialog().findViewById<Button>(R.id.btn_positive_dilog)!!.performClick()
        assertEquals(ZybLoginActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)

        EventBus.getDefault().postSticky(LogoutEvent("logoutApp"))
        // The check follows postSticky with no looper idle. The sum text must therefore change
        // while the event is being posted.
        assertEquals("0.00", sum.text.toString())
    }

    @Test
    fun balanceShowsTheAccountsOwnWalletFiguresFromTheMineTab() {
        signIn()
        // Expected figures come from the demo account's wallet in stubs/backend/seed.json, read
        // relative to the working directory. Double.toString formats them, so an amount of 12 is
        // expected as "12.0".
        val wallet = JsonParser.parseString(File("stubs/backend/seed.json").readText()).asJsonObject["demo"].asJsonObject["wallet"].asJsonObject
        val main = Robolectric.buildActivity(MainActivity::class.java, Intent().putExtra("index", 2)).setup().get()
        waitFor { main.findViewById<TextView>(R.id.tv_mine_wallet_num)!!.text == wallet["amount"].asDouble.toString() }
        main.findViewById<View>(R.id.cl_mine_amount)!!.performClick()
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(MyBalanceActivity::class.java.name, intent.component!!.className)

        val activity = Robolectric.buildActivity(MyBalanceActivity::class.java, intent).setup().get()
        // The balance screen shows both figures with a "¥" prefix and the same Double formatting.
        assertEquals("¥${wallet["amount"].asDouble}", activity.findViewById<TextView>(R.id.tv_mine_balance_num)!!.text.toString())
        assertEquals("¥${wallet["withdrawAmountCount"].asDouble}", activity.findViewById<TextView>(R.id.tv_mine_balance_tx)!!.text.toString())
    }
}
