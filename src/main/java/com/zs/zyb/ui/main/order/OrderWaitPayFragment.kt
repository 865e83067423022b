/*
 * Shows a pull-to-refresh RecyclerView of orders, loaded one page at a time, and acts on the
 * orders it lists. Every load goes through loadData, which reads the saved access token and then
 * either asks the user to log in or calls qryOrderPage with the fixed filter values "0", "0", "0"
 * and an empty promote state. Each successful page is appended to the adapter, and the item and
 * button listeners are set again. The visibility callbacks, pull-to-refresh and a successful
 * cancel all clear the shared list and restart from page 1, while load-more advances the shared
 * pages counter. Button taps either open another screen with the order's ids in the Intent or send
 * a request whose result is shown as a toast.
 */
package com.zs.zyb.ui.main.order

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.util.Log
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.gson.Gson
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.zs.zyb.R
import com.zs.zyb.base.BaseLazyFragment
import com.zs.zyb.listener.DialogListener
import com.zs.zyb.net.RetrofitHelper
import com.zs.zyb.net.bean.DataResponse
import com.zs.zyb.net.bean.order.PayOderDetail
import com.zs.zyb.net.bean.order.Record
import com.zs.zyb.net.callback.HttpBaseCallback
import com.zs.zyb.net.callback.HttpErrorMessage
import com.zs.zyb.net.extension.baseCallbacka
import com.zs.zyb.net.extension.cancelOrder
import com.zs.zyb.net.extension.changePromoteState
import com.zs.zyb.net.extension.qryOrderPage
import com.zs.zyb.net.extension.reCreateOrder
import com.zs.zyb.net.extension.urgeOrder
import com.zs.zyb.ui.login.ZybLoginActivity
import com.zs.zyb.ui.main.advertise.ZybWebViewActivity
import com.zs.zyb.ui.main.advertise.pay.PayCashierActivity
import com.zs.zyb.ui.main.order.adapter.OrderWaitPayAdapter
import com.zs.zyb.ui.mine.material.MaterialGroupAddActivity
import com.zs.zyb.utils.DialogUtil
import com.zs.zyb.utils.SPUtil
import com.zs.zyb.view.NoTitleDialog
import kotlinx.android.synthetic.main.fragment_order_wait_pay.view.*

class OrderWaitPayFragment: BaseLazyFragment() {
    // Overwritten from shared preferences on every loadData call. The cancel, urge and pause
    // handlers build their "Bearer" header from whatever value the latest load read.
    private var access_token: String = ""
    // Created on first use. Only the failure callbacks use it, to parse the error string as an
    // HttpErrorMessage and show its message field.
    val mGson: Gson by lazy {
        Gson()
    }
    // One-based number of the last page requested. Load-more increments it, and every reset path
    // sets it back to 1 before loading.
    private var pages = 1
    // Backs the adapter and is indexed by adapter position in the click handlers, so clearing it
    // and notifying the adapter is how every reset empties the screen. It is lateinit, so
    // initViews must run before any visibility callback or load touches it.
    private lateinit var mOrdeWaitList: ArrayList<Record>
    private lateinit var mOrderWaitPayAdapter: OrderWaitPayAdapter
    override fun getLayoutId(): Int {
        return R.layout.fragment_order_wait_pay
    }

    // Requests the counter's current page, which is still 1 unless load-more has already advanced
    // it.
    override fun onFirstVisibleToUser() {
        Log.i(TAG, "onFirstVisibleToUser: ")
        loadData(pages, 10)
    }

    // Each time the fragment becomes visible again, the list is emptied and page 1 is requested,
    // so the rows match the server at that moment.
    override fun onVisibleToUser() {
        Log.i(TAG, "onVisibleToUser: ")
        mOrdeWaitList.clear()
        mOrderWaitPayAdapter.notifyDataSetChanged()
        pages = 1
        loadData(1, 10)
    }

    override fun onInvisibleToUser() {
        Log.i(TAG, "onInvisibleToUser: ")
    }

    override fun initViews() {
        mOrdeWaitList = ArrayList()
        requireView().rv_order_wait_pay.layoutManager = LinearLayoutManager(context)
        mOrderWaitPayAdapter = OrderWaitPayAdapter(mOrdeWaitList)
        requireView().rv_order_wait_pay.adapter = mOrderWaitPayAdapter
        // The empty layout shows while the adapter holds no items. The refresh handler can remove
        // it, and nothing here sets it again afterwards.
        mOrderWaitPayAdapter.setEmptyView(R.layout.fragment_order_nodata)
        //设置刷新界面
        requireView().sw_freshLayout_order_wait_pay.setRefreshHeader(ClassicsHeader(context))
        requireView().sw_freshLayout_order_wait_pay.setRefreshFooter(ClassicsFooter(context))
        requireView().sw_freshLayout_order_wait_pay.setOnRefreshListener(object :
            OnRefreshListener {
            // Both branches request page 1, but only a non-empty list is cleared first and loses
            // its empty view. finishRefresh runs right after the request is sent, so the header
            // closes before the response arrives.
            override fun onRefresh(refreshlayout: RefreshLayout) {
                pages = 1
                if (mOrdeWaitList.size > 0) {
                    mOrdeWaitList.clear()
                    mOrderWaitPayAdapter.notifyDataSetChanged()
                    if (mOrderWaitPayAdapter.hasEmptyView()) {
                        Log.i(TAG, "initViews: ===有空view==")
                        mOrderWaitPayAdapter.removeEmptyView()
                    }
                    loadData(pages, 10)
                    refreshlayout.finishRefresh()
                } else {
                    loadData(pages, 10)
                    refreshlayout.finishRefresh()
                }
            }
        })
        //加载
        requireView().sw_freshLayout_order_wait_pay.setOnLoadMoreListener(object :
            OnLoadMoreListener {
            override fun onLoadMore(refreshlayout: RefreshLayout) {
                // The page number is advanced before the request, and a failed load leaves it
                // advanced. Whether more pages exist is decided when the page comes back.
                pages++
                Log.i(TAG, "initViews: page== $pages")
                loadData(pages, 10)
                // As with refresh, the footer is closed before the response arrives.
                refreshlayout.finishLoadMore()
            }
        })
    }

    // The token is read again on every call, so logging in or out between loads takes effect on
    // the next one. With no token nothing is requested, and the login dialog opens only if the
    // fragment still has a context.
    private fun loadData(page: Int, limit: Int) {
        access_token = SPUtil.get(context, "access_token", "") as String
        if (access_token.isNullOrEmpty()) {
            context?.let { toLogin(it) }
        } else {
            Log.i(TAG, "loadData: access_token")
            qryOrderPage(
                "Bearer $access_token",
                "0",
                "0",
                "0",
                "",
                page,
                limit
            )
        }
    }

    // Confirming opens the login screen, while cancelling or pressing back only closes the dialog.
    // The list stays as it was in both cases.
    private fun toLogin(context: Context) {
        val view = layoutInflater.inflate(R.layout.dialog_to_login, null)
        val dialog = NoTitleDialog(context, view, R.style.DialogTheme1, 272f, 0f)
        dialog.setOnDialogListener(object : DialogListener {
            override fun positive() {
                dialog.dismiss()
                val intent = Intent()
                intent.setClass(context, ZybLoginActivity::class.java)
                startActivity(intent)
            }

            override fun negative() {
                dialog.dismiss()
            }
        })
        dialog.setCancelable(true)
        dialog.show()
    }

    // Requests one page with the given filters and, on success, appends it and registers the
    // list's click listeners again. Each success replaces the item and child-click listeners with
    // new ones that read mOrdeWaitList at tap time, so a tap sees the current list.
    @SuppressLint("CheckResult")
    private fun qryOrderPage(
        authorization: String,
        flag: String,
        orderState: String,
        payState: String,
        promoteState: String,
        page: Int,
        limit: Int
    ) {
        Log.i(TAG, "qryOrderPage: ====")
        RetrofitHelper.instance.qryOrderPage(
            authorization,
            flag,
            orderState,
            payState,
            promoteState,
            page,
            limit
        )
            .baseCallbacka()
            .subscribe(object : HttpBaseCallback<DataResponse<PayOderDetail>>() {
                override fun onSuccess(t: DataResponse<PayOderDetail>) {
                    Log.i(TAG, "onSuccess:  qryOrderPage===${t.toString()}")
                    // data is asserted non-null. A null records list adds nothing and counts as
                    // zero items, which marks the last page; for example, with limit 10, a page of
                    // 7 records or of null records stops load-more.
                    val records = t.data!!.records
                    records?.let { mOrderWaitPayAdapter.addData(it) }
                    // A page shorter than the limit is the last one, so the footer stops
                    // loading more until a refresh resets it.
                    if ((records?.size ?: 0) < limit) view?.sw_freshLayout_order_wait_pay?.finishLoadMoreWithNoMoreData()
                    mOrderWaitPayAdapter.setOnItemClickListener(object :
                        OnItemClickListener {
                        override fun onItemClick(
                            adapter: BaseQuickAdapter<*, *>,
                            view: View,
                            i: Int
                        ) {
                            // Opens the order detail web page for the tapped order, passing the
                            // page path, the page type and the orderId as extras.
                            val intent = Intent()
                            intent.putExtra("h5_page_url", "/#/order/orderDetail")
                            intent.putExtra("h5_page_type", "orderDetail")
                            intent.putExtra("orderId", mOrdeWaitList[i].orderId)
                            context?.let { it1 -> intent.setClass(it1, ZybWebViewActivity::class.java) }
                            context!!.startActivity(intent)
                            // 200 ms after the detail screen starts, the list is emptied, which
                            // leaves the screen blank until the next load, such as the reload that
                            // onVisibleToUser runs.
                            requireView().rv_order_wait_pay.postDelayed(object : Runnable {
                                override fun run() {
                                    mOrdeWaitList.clear()
                                    mOrderWaitPayAdapter.notifyDataSetChanged()
                                }
                            }, 200)
                        }
                    })
                    //点击子item
                    mOrderWaitPayAdapter.addChildClickViewIds(
                        R.id.btn_order_wait_pay_cancel,
                        R.id.btn_order_wait_pay_now,
                        R.id.btn_urge_review,
                        R.id.btn_order_look_report,
                        R.id.btn_order_pause,
                        R.id.btn_order_edit_material,
                        R.id.btn_order_request_refund,
                        R.id.btn_look_advtise_report,
                        R.id.btn_order_finish_look_report,
                        R.id.btn_order_buy_again
                    )
                    // Only the ids that have a branch below do anything. A tap on any other
                    // registered button falls through the when with no effect.
                    mOrderWaitPayAdapter.setOnItemChildClickListener(object :
                        OnItemChildClickListener {
                        override fun onItemChildClick(
                            adapter: BaseQuickAdapter<*, *>,
                            view: View,
                            i: Int
                        ) {
                            when (view.id) {
                                R.id.btn_order_wait_pay_cancel -> {//取消订单
                                    Log.i(TAG, "onSuccess:   ===取消订单====")
                                    val authorization = "Bearer $access_token"
                                    val orderId = mOrdeWaitList[i].orderId
                                    context?.let {
                                        cancelOrder(it, authorization, orderId)
                                    }
                                }
                                R.id.btn_order_wait_pay_now -> {//立即支付
                                    val intent = Intent()
                                    // The cashier screen gets the order id, payType "0" and the
                                    // price as its toString text.
                                    intent.putExtra("orderId", mOrdeWaitList[i].orderId)
                                    intent.putExtra("payType", "0")
                                    intent.putExtra("payPrice", mOrdeWaitList[i].orderPrice.toString())
                                    context?.let { it1 -> intent.setClass(it1, PayCashierActivity::class.java) }
                                    context!!.startActivity(intent)
                                }
                                R.id.btn_urge_review -> {//催促审核
                                    // Sends the request at once, with no confirmation. The outcome
                                    // is shown only as a toast, and the list is not reloaded.
                                    urgeOrder("Bearer $access_token", mOrdeWaitList[i].orderId)
                                }
                                R.id.btn_order_buy_again -> {//再次购买
                                    val intent = Intent()
                                    // Opens a fixed web page and passes nothing about the tapped
                                    // order.
                                    intent.putExtra("h5_page_url", "/#/advert/smartThrowIn")
                                    context?.let { it1 -> intent.setClass(it1, ZybWebViewActivity::class.java) }
                                    context!!.startActivity(intent)
                                }
                                R.id.btn_order_edit_material -> {//编辑点击
                                    val intent = Intent()
                                    // Passes the order's promote group id, with group type "0", to
                                    // the material screen. The tapped order's own id is not sent.
                                    intent.putExtra("edit_group", mOrdeWaitList[i].promoteGroup.promoteGroupId)
                                    intent.putExtra("edit_groupType", "0")
                                    context?.let { it1 -> intent.setClass(it1, MaterialGroupAddActivity::class.java) }
                                    context!!.startActivity(intent)
                                }
                                R.id.btn_order_pause -> { //暂停推广
                                    // Sends promote state "2" for this order. Like urge, it does
                                    // not reload the list afterwards.
                                    changePromoteState(
                                        "Bearer $access_token",
                                        mOrdeWaitList[i].orderId,
                                        "2"
                                    )
                                }
                            }
                        }
                    })
                }

                // A failed page leaves the list and the listeners unchanged and shows nothing to
                // the user.
                override fun onFailure(t: String?) {
                    Log.i(TAG, "onFailure: qryOrderPage===$t")
                }
            })
    }

    // Nothing is sent until the user confirms the dialog. A successful cancel shows a toast and
    // reloads the list from page 1, so the cancelled order leaves it.
    fun cancelOrder(
        context: Context,
        authorization: String,
        orderId: String
    ) {
        val view = layoutInflater.inflate(R.layout.dialog_cancel_order, null)
        val dialog = NoTitleDialog(context, view, R.style.DialogTheme1, 272f, 0f)
        dialog.setOnDialogListener(object : DialogListener {
            override fun positive() {
                dialog.dismiss()
                RetrofitHelper.instance.cancelOrder(authorization, orderId)
                    .baseCallbacka()
                    .subscribe(object : HttpBaseCallback<DataResponse<Any>>() {
                        override fun onSuccess(t: DataResponse<Any>) {
                            Log.i(TAG, "onSuccess: cancelOrder===${t.toString()}")
                            DialogUtil.showToast(context, "取消订单成功")
                            // The list is cleared before reloading so that page 1 does not get
                            // appended after the old rows.
                            mOrdeWaitList.clear()
                            mOrderWaitPayAdapter.notifyDataSetChanged()
                            pages = 1
                            loadData(pages, 10)
                        }

                        override fun onFailure(t: String?) {
                            Log.i(TAG, "onFailure: cancelOrder===${t}")
                            // The failure string is parsed as JSON into HttpErrorMessage, and its
                            // message field becomes the toast text.
                            val message = mGson.fromJson(t, HttpErrorMessage::class.java)
                            DialogUtil.showToast(context, message.message.toString())
                        }
                    })
            }

            override fun negative() {
                dialog.dismiss()
            }
        })
        dialog.setCancelable(true)
        dialog.show()
    }

    // Unlike cancelOrder, the request goes out without a dialog. The toasts are skipped if the
    // fragment has lost its context by the time the result arrives.
    fun urgeOrder(authorization: String, orderId: String) {
        RetrofitHelper.instance.urgeOrder(authorization, orderId)
            .baseCallbacka()
            .subscribe(object : HttpBaseCallback<DataResponse<Any>>() {
                override fun onSuccess(t: DataResponse<Any>) {
                    Log.i(TAG, "onSuccess: urgeOrder===${t.toString()}")
                    context?.let { DialogUtil.showToast(it, "催促审核成功") }
                }

                override fun onFailure(t: String?) {
                    Log.i(TAG, "onFailure: urgeOrder===${t}")
                    val message = mGson.fromJson(t, HttpErrorMessage::class.java)
                    context?.let { DialogUtil.showToast(it, message.message.toString()) }
                }
            })
    }

    // The promoteState argument is sent as given, but the success toast always reports a pause.
    // The only caller here passes "2".
    fun changePromoteState(
        authorization: String,
        orderId: String,
        promoteState: String
    ) {
        RetrofitHelper.instance.changePromoteState(authorization, orderId, promoteState)
            .baseCallbacka()
            .subscribe(object : HttpBaseCallback<DataResponse<Any>>() {
                override fun onSuccess(t: DataResponse<Any>) {
                    Log.i(TAG, "onSuccess:changePromoteState===${t.toString()}")
                    context?.let { DialogUtil.showToast(it, "暂停推广成功") }
                }

                override fun onFailure(t: String?) {
                    Log.i(TAG, "onFailure:changePromoteState===${t}")
                    val message = mGson.fromJson(t, HttpErrorMessage::class.java)
                    context?.let { DialogUtil.showToast(it, message.message.toString()) }
                }
            })
    }

    // Sends the order id and group id to reCreateOrder and shows a success toast. Failures are
    // only logged, with no toast.
    private fun reCreateOrder(authorization: String, orderId: String, groupId: String) {
        RetrofitHelper.instance.reCreateOrder(authorization, orderId, groupId)
            .baseCallbacka()
            .subscribe(object : HttpBaseCallback<DataResponse<Any>>() {
                override fun onSuccess(t: DataResponse<Any>) {
                    Log.i(TAG, "onSuccess: reCreateOrder===${t.toString()}")
                    context?.let { DialogUtil.showToast(it, "修改成功") }
                }

                override fun onFailure(t: String?) {
                    Log.i(TAG, "onFailure: reCreateOrder===${t}")
                }
            })
    }
}
