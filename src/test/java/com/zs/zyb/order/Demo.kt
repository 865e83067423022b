package com.zs.zyb.order

import com.zs.zyb.login.signIn
import com.zs.zyb.login.waitFor
import android.app.Dialog
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.zs.zyb.ui.main.MainActivity
import com.zs.zyb.ui.main.advertise.ZybWebViewActivity
import com.zs.zyb.ui.main.advertise.pay.PayCashierActivity
import org.robolectric.Robolectric
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.gson.Gson
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.zs.zyb.R
import com.zs.zyb.net.RetrofitHelper
import com.zs.zyb.net.bean.order.Record
import com.zs.zyb.net.extension.qryOrderPage
import com.zs.zyb.net.extension.reCreateOrder
import com.zs.zyb.utils.SPUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The demo account of the stand-in backend, signed in as the login screen does, and waits. */
internal object Demo {
    const val MOBILE = "13800000000"
    val app get() = RuntimeEnvironment.getApplication()
    val api get() = RetrofitHelper.instance

    /** Signs in through the app's net layer and stores "user_info" and "access_token"; gives the header. */
    fun login(): String {
        SPUtil.clear(app)
        return "Bearer ${signIn(MOBILE)}"
    }

    /** What the stand-in answers for a list's filter, as the fragments ask it. */
    fun orders(auth: String, orderState: String, payState: String, promoteState: String, page: Int = 1): List<Record> =
        api.qryOrderPage(auth, "0", orderState, payState, promoteState, page, 10).blockingFirst().data!!.records

    fun order(auth: String, id: String): Record =
        api.qryOrderPage(auth, "0", "", "", "", 1, 1000).blockingFirst().data!!.records.first { it.orderId == id }

    /** A new unpaid order made from [from] as the order pages do; gives its id. */
    fun newOrder(auth: String, from: String): String {
        fun unpaid() = api.qryOrderPage(auth, "0", "0", "0", "", 1, 1000).blockingFirst().data!!.records.map { it.orderId }
        val before = unpaid()
        api.reCreateOrder(auth, from, "501").blockingFirst()
        return (unpaid() - before.toSet()).single()
    }

    fun orderTab(): MainActivity =
        Robolectric.buildActivity(MainActivity::class.java, Intent().putExtra("index", 1)).setup().get()
            .also { while (nextStarted() != null) Unit } // the location permission request

    /** The five lists of the order tab: list view and the filter (orderState, payState, promoteState) each asks with. */
    val lists = listOf(
        R.id.rv_order_all to listOf("", "", ""),
        R.id.rv_order_wait_pay to listOf("0", "0", ""),
        R.id.rv_order_wait_promote to listOf("", "1", "0"),
        R.id.rv_order_promoting to listOf("2", "", ""),
        R.id.rv_order_pay_finished to listOf("6", "", "")
    )

    /** Shows list [tab] of the order tab and waits until it holds what the stand-in answers for its filter. */
    fun show(activity: MainActivity, tab: Int, auth: String): RecyclerView {
        val (listId, filter) = lists[tab]
        activity.findViewById<TabLayout>(R.id.tl_order)!!.getTabAt(tab)!!.select()
        val list = activity.findViewById<RecyclerView>(listId)!!
        val expected = orders(auth, filter[0], filter[1], filter[2]).map { it.orderId }
        until("list $tab") { rows(list).map { it.orderId } == expected }
        return list
    }

    fun views(view: View): List<View> =
        listOf(view) + ((view as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { views(group.getChildAt(it)) } } ?: emptyList())

    /** Whether [layout]'s footer is marked as having no more data, which stops its load-more. */
    fun noMoreData(layout: SmartRefreshLayout) =
        SmartRefreshLayout::class.java.getDeclaredField("mFooterNoMoreData").apply { isAccessible = true }.getBoolean(layout)

    fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** A pull down ([refresh]) or up on [layout]: what the layout calls when the pull is released. */
    fun pull(layout: SmartRefreshLayout, refresh: Boolean) {
        val field = SmartRefreshLayout::class.java.getDeclaredField(if (refresh) "mRefreshListener" else "mLoadMoreListener")
        when (val listener = field.apply { isAccessible = true }.get(layout)) {
            is OnRefreshListener -> listener.onRefresh(layout)
            is OnLoadMoreListener -> listener.onLoadMore(layout)
        }
    }

    fun until(what: String, condition: () -> Boolean) = waitFor(what, 8000, condition)

    @Suppress("UNCHECKED_CAST")
    fun rows(list: RecyclerView) = (list.adapter as BaseQuickAdapter<Record, *>).data

    /** Clicks [button] in the row of order [orderId]. */
    fun clickInRow(list: RecyclerView, orderId: String, button: Int) {
        val position = rows(list).indexOfFirst { it.orderId == orderId }
        list.scrollToPosition(position)
        shadowOf(Looper.getMainLooper()).idle()
        list.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<View>(button).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    fun latestDialog(): Dialog = ShadowDialog.getLatestDialog().also { assertTrue(it.isShowing) }

    fun confirm(dialog: Dialog, positive: Boolean) {
        dialog.findViewById<View>(if (positive) R.id.btn_positive_dilog else R.id.btn_negative_dilog).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    fun nextStarted(): Intent? = shadowOf(app).nextStartedActivity

    fun next(what: String): Intent {
        var intent: Intent? = null
        until(what) { intent = nextStarted(); intent != null }
        return intent!!
    }

    fun cashier(intent: Intent): PayCashierActivity =
        Robolectric.buildActivity(PayCashierActivity::class.java, intent).setup().get()

    /** The cashier as a web page's toCashierDesk (JS event 36) opens it. */
    fun cashierFromPage(vararg fields: Pair<String, String>): PayCashierActivity {
        val page = Robolectric.buildActivity(ZybWebViewActivity::class.java,
            Intent().putExtra("h5_page_url", "/#/account/recharge").putExtra("h5_page_type", "recharge")).setup().get()
        page.onEvent(36, *arrayOf(Gson().toJson(fields.toMap())))
        val intent = next("cashier")
        assertEquals(PayCashierActivity::class.java.name, intent.component!!.className)
        return cashier(intent)
    }
}
