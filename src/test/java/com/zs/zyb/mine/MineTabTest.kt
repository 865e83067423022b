/*
 * Opens MainActivity on the mine tab, with index 2, both logged out and logged in, and checks the
 * name and balances shown and which screen or web page each row starts. When logged in, the
 * expected amounts are fetched from StubBackend through RetrofitHelper with the same token.
 * waitFor polls until the tab's asynchronous loads reach the views. Sticky EventBus events are
 * cleared before each test, and the tab is built after signIn so that it reads the stored user.
 */
package com.zs.zyb.mine

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.zs.zyb.R
import com.zs.zyb.login.signIn
import com.zs.zyb.login.waitFor
import com.zs.zyb.net.RetrofitHelper
import com.zs.zyb.net.extension.getZyCoinDetail
import com.zs.zyb.stub.backend.StubBackend
import com.zs.zyb.ui.login.ZybLoginActivity
import com.zs.zyb.ui.main.MainActivity
import com.zs.zyb.ui.main.event.CoinsUpdateEvent
import com.zs.zyb.ui.mine.balance.MyBalanceActivity
import com.zs.zyb.ui.mine.coins.ZyCoinsActivity
import com.zs.zyb.ui.mine.group.MyGroupActivity
import com.zs.zyb.ui.mine.material.ZybMaterialLibraryActivity
import com.zs.zyb.ui.mine.order.BarterOrderActivity
import com.zs.zyb.ui.mine.settings.ZybSettingActivity
import com.zs.zyb.ui.mine.storemanagement.ShopIntroductionActivity
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The mine tab, logged out and logged in. */
@RunWith(RobolectricTestRunner::class)
class MineTabTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        // Reading StubBackend.shared creates its instance before the tab makes any request.
        StubBackend.shared
        // Sticky events outlive a test; removing them keeps a CoinsUpdateEvent posted earlier from
        // reaching a new tab.
        EventBus.getDefault().removeAllStickyEvents()
    }

    /**
     * MainActivity starts another activity during setup; draining the queue drops it, so tap's
     * single() sees only the intent the tapped row starts.
     */
    private fun mineTab() = Robolectric.buildActivity(MainActivity::class.java, Intent().putExtra("index", 2)).setup().get()
        .also { generateSequence { shadowOf(app).nextStartedActivity }.toList() } // the location permission request

    /**
     * single() fails unless the click started exactly one activity.
     */
    private fun MainActivity.tap(id: Int): Intent {
        findViewById<View>(id)!!.performClick()
        return generateSequence { shadowOf(app).nextStartedActivity }.toList().single()
    }

    /**
     * The class name of the activity this intent starts.
     */
    private fun Intent.screen() = component!!.className

    @Test
    fun loggedOutItShowsNotLoggedInAndOpensTheLoginScreen() {
        val mine = mineTab()
        // Logged out, the name row shows the not-logged-in text and opens ZybLoginActivity.
        assertEquals("未登录", mine.findViewById<TextView>(R.id.tv_mine_userName)!!.text)
        assertEquals(ZybLoginActivity::class.java.name, mine.tap(R.id.ll_mine_nickName).screen())
        // Logged out, the material library row shows a dialog instead of opening, and its positive
        // button starts the login screen.
        mine.findViewById<View>(R.id.cl_material_library)!!.performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_positive_dilog).performClick()
        assertEquals(ZybLoginActivity::class.java.name, shadowOf(app).nextStartedActivity.screen())
    }

    @Test
    fun loggedInItShowsTheUserAndBalancesAndItsRowsOpenTheirScreens() {
        // signIn returns the access token used for the backend call below.
        val token = signIn()
        val mine = mineTab()
        val coins = mine.findViewById<TextView>(R.id.tv_mine_currency_num)!!
        assertEquals("Demo", mine.findViewById<TextView>(R.id.tv_mine_userName)!!.text)
        // The expected amounts are read straight from the backend with the same token.
        val balance = RetrofitHelper.instance.getZyCoinDetail("Bearer $token").blockingFirst().data!!
        // The coin balance arrives asynchronously, so the test polls until the view shows it.
        waitFor { coins.text == balance.zyCoinAmount.toString() }
        assertEquals(balance.amount.toString(), mine.findViewById<TextView>(R.id.tv_mine_wallet_num)!!.text)
        // The agent state comes from getPassInfoByAccount: the demo account is no agent yet.
        assertEquals(View.GONE, mine.findViewById<View>(R.id.tv_mine_agent)!!.visibility)
        // The join-us row depends on agent state that loads asynchronously, so the tap is repeated
        // until the intent carries joinAgent.
        waitFor { mine.tap(R.id.cl_join_us).getStringExtra("h5_page_type") == "joinAgent" }
        // The agent row opens MyGroupActivity; built from that intent, it shows its title, and its
        // back button finishes it.
        mine.tap(R.id.cl_mine_agent).let {
            assertEquals(MyGroupActivity::class.java.name, it.screen())
            val group = Robolectric.buildActivity(MyGroupActivity::class.java, it).setup().get()
            assertEquals("我的团队", group.findViewById<TextView>(R.id.tv_title_name)!!.text)
            group.findViewById<View>(R.id.iv_title_back)!!.performClick()
            assertTrue(group.isFinishing)
        }

        assertEquals(ZybMaterialLibraryActivity::class.java.name, mine.tap(R.id.cl_material_library).screen())
        assertEquals(ZybSettingActivity::class.java.name, mine.tap(R.id.iv_mine_setting).screen())
        mine.tap(R.id.cl_mine_coins).let {
            assertEquals(ZyCoinsActivity::class.java.name, it.screen())
            // The amount travels as a double extra; the default of -1.0 makes a missing extra fail
            // the comparison.
            assertEquals(balance.zyCoinAmount!!, it.getDoubleExtra("zyCoinAmount", -1.0), 0.0)
        }
        assertEquals(MyBalanceActivity::class.java.name, mine.tap(R.id.cl_mine_amount).screen())
        assertEquals(BarterOrderActivity::class.java.name, mine.tap(R.id.cl_mine_barter_order).screen())
        assertEquals(ShopIntroductionActivity::class.java.name, mine.tap(R.id.cl_open_shop).screen())
        // Web rows pass either a page url or a page type as an extra.
        assertEquals("/#/userCenter/myCollect", mine.tap(R.id.cl_mine_collection).getStringExtra("h5_page_url"))
        assertEquals("advertEnter", mine.tap(R.id.cl_mine_advertise_join).getStringExtra("h5_page_type"))
        assertEquals("/#/userCenter/myCoupon", mine.tap(R.id.cl_mine_coupon).getStringExtra("h5_page_url"))
        // Contact us starts a dial intent with a tel URI.
        mine.tap(R.id.cl_mine_contact_us).let {
            assertEquals(Intent.ACTION_DIAL, it.action)
            assertEquals("tel", it.data!!.scheme)
        }

        // A coin payment elsewhere posts CoinsUpdateEvent("1"); the tab asks for the balance again.
        coins.text = ""
        EventBus.getDefault().postSticky(CoinsUpdateEvent("1"))
        // The text was cleared just before the post, so this wait passes only once the reload
        // writes the balance again.
        waitFor { coins.text == balance.zyCoinAmount.toString() }
    }
}
