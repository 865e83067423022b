/*
 * Shows a paged list of order records, fetched ten at a time from the order-page endpoint with the
 * stored access token, and lets each row open a web detail page or act on its order. initViews
 * builds the list, adapter and pull-to-refresh handlers, and every visibility callback, refresh or
 * load-more goes through loadData. loadData either asks the user to log in or calls qryOrderPage.
 * A successful page is appended to the adapter and wires row and button taps to urgeOrder,
 * changePromoteState or new screens. The page counter and the token field are shared state across
 * these steps.
 */
package com.zs.zyb.ui.main.order

import android.content.Context
import android.content.Intent
import android.util.Log

import androidx.recyclerview.widget.LinearLayoutManager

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
import com.zs.zyb.net.extension.qryOrderPage
import com.zs.zyb.net.extension.urgeOrder
import com.zs.zyb.net.extension.changePromoteState
import com.zs.zyb.net.extension.reCreateOrder
import com.zs.zyb.ui.login.ZybLoginActivity
import com.zs.zyb.ui.main.advertise.ZybWebViewActivity
import com.zs.zyb.ui.main.order.adapter.OrderFinishedAdapter
import com.zs.zyb.ui.mine.material.MaterialGroupAddActivity
import com.zs.zyb.utils.DialogUtil
import com.zs.zyb.utils.SPUtil
import com.zs.zyb.view.NoTitleDialog
import kotlinx.android.synthetic.main.fragment_order_pay_finished.*

class OrderFinishedFragment : BaseLazyFragment() {
    // Created in initViews. Visibility callbacks and network results use it, so initViews must run
    // before any of them.
    lateinit var mOrderFinishedAdapter: OrderFinishedAdapter
    // The list handed to the adapter in initViews. Click handlers read records from it by row
    // position, so it must hold the same rows the adapter shows.
    lateinit var mOrderFinishedList: ArrayList<Record>
    private val mGson: Gson by lazy { Gson() }
    // Read again from stored preferences on every loadData call. The button handlers reuse the
    // last value read, prefixed with Bearer.
    var access_token: String = ""
    // Page number sent with the next request, starting at 1. It is reset to 1 on refresh or when
    // the fragment is shown again, and raised by one on load-more.
    private var pages: Int = 1

    override fun getLayoutId(): Int {
        return R.layout.fragment_order_pay_finished
    }

    override fun onFirstVisibleToUser() {
        Log.i(TAG, "onFirstVisibleToUser: ")
        // pages is still 1 on the first view, so this loads the first page of ten.
        loadData(pages, 10)
    }

    override fun onVisibleToUser() {
        Log.i(TAG, "onVisibleToUser: ")
        // Clearing before the request keeps rows from an earlier visit out of the new first page.
        // Notifying the adapter empties the screen at once.
        mOrderFinishedList.clear()
        mOrderFinishedAdapter.notifyDataSetChanged()
        pages = 1
        loadData(pages, 10)
    }

    override fun onInvisibleToUser() {
        Log.i(TAG, "onInvisibleToUser: ")
    }

    override fun initViews() {
        mOrderFinishedList = arrayListOf<Record>()
        rv_order_pay_finished.layoutManager = LinearLayoutManager(context)
        mOrderFinishedAdapter = OrderFinishedAdapter(mOrderFinishedList)
        rv_order_pay_finished.adapter = mOrderFinishedAdapter
        // Layout the adapter shows while the list has no rows.
        mOrderFinishedAdapter.setEmptyView(R.layout.fragment_order_nodata)


        sw_freshLayout_order_finish.setRefreshHeader(ClassicsHeader(context))
        sw_freshLayout_order_finish.setRefreshFooter(ClassicsFooter(context))
        sw_freshLayout_order_finish.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshlayout: RefreshLayout) {
                pages = 1
                // Both branches reload page 1. Only a non-empty list needs clearing, and then the
                // empty view is removed if present.
                if (mOrderFinishedList.size > 0) {
                    mOrderFinishedList.clear()
                    mOrderFinishedAdapter.notifyDataSetChanged()
                    if (mOrderFinishedAdapter.hasEmptyView()) {
                        Log.i(TAG, "initViews: ===有空view==")
                        mOrderFinishedAdapter.removeEmptyView()
                    }
                    loadData(pages, 10)
                    // The header closes as soon as the request is sent, not when the page returns.
                    refreshlayout.finishRefresh()
                } else {
                    loadData(pages, 10)
                    refreshlayout.finishRefresh()
                }

            }
        })

        sw_freshLayout_order_finish.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(refreshlayout: RefreshLayout) {
                // The next page of 10 records is added after the rows already shown. Whether more
                // pages exist is decided when the page comes back.
                pages++
                Log.i(TAG, "initViews: page== $pages")
                loadData(pages, 10)
                // As with refresh, the footer is released right away. The no-more-data state is
                // set later in onSuccess, once the page size is known.
                refreshlayout.finishLoadMore()
            }
        })

    }

    private fun loadData(page: Int, limit: Int) {
        // SPUtil returns the stored token or the given default, cast to String.
        access_token = SPUtil[context, "access_token", ""] as String
        if (access_token.isNotEmpty()) {
            Log.i(TAG, "loadData: access_token")
            // The other query values are fixed. Only page and limit change between calls.
            qryOrderPage("Bearer $access_token", "0", "6", "", "", page, limit)
        } else {
            // With no token, no request is made and the user is offered the login screen instead.
            // If the fragment has no context, nothing happens.
            context?.apply { toLogin(this) }
        }
    }

    private fun toLogin(_context: Context) {
        var dialogview = layoutInflater.inflate(R.layout.dialog_to_login, null)
        // Negative only dismisses the dialog. Positive dismisses it and starts the login activity.
        // The dialog can also be cancelled.
        var dialog = NoTitleDialog(_context, dialogview, R.style.DialogTheme1, 272f, 0f)
        dialog.setOnDialogListener(object : DialogListener {
            override fun negative() {
                dialog.dismiss()
            }

            override fun positive() {
                dialog.dismiss()
                var intent = Intent()
                intent.setClass(_context, ZybLoginActivity::class.java)
                startActivity(intent)
            }
        })
        dialog.setCancelable(true)
        dialog.show()

    }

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
        // baseCallbacka is applied before subscribing. The result arrives through onSuccess or
        // onFailure of HttpBaseCallback.
        RetrofitHelper.getInstance()
            .qryOrderPage(authorization, flag, orderState, payState, promoteState, page, limit)
            .compose(baseCallbacka())
            .subscribe(object : HttpBaseCallback<DataResponse<PayOderDetail>>() {
                override fun onFailure(msg: String?) {
                    // A failed page is only logged, and the list keeps the rows it already had.
                    Log.i(TAG, "onFailure: qryOrderPage===$msg")
                }

                override fun onSuccess(t: DataResponse<PayOderDetail>) {
                    Log.i(TAG, "onSuccess:  qryOrderPage===${t.toString()}")
                    // If records is null, nothing is added, and the size check below counts it as
                    // 0, so the footer also stops.
                    t.data!!.records?.apply { mOrderFinishedAdapter.addData(this) }
                    // A page shorter than the limit is the last one, so the footer stops
                    // loading more until a refresh resets it.
                    if ((t.data!!.records?.size ?: 0) < limit) sw_freshLayout_order_finish?.finishLoadMoreWithNoMoreData()
                    // Tapping a row opens the web order-detail page, passing the orderId of the
                    // record at that position.
                    mOrderFinishedAdapter.setOnItemClickListener { adapter, view, position ->
                        val intent = Intent()
                        intent.putExtra("h5_page_url", "/#/order/orderDetail")
                        intent.putExtra("h5_page_type", "orderDetail")
                        intent.putExtra("orderId", mOrderFinishedList[position].orderId)
                        context?.apply { intent.setClass(this, ZybWebViewActivity::class.java) }
                        context!!.startActivity(intent)

                        // the list is reloaded when the fragment becomes visible again
                        rv_order_pay_finished.postDelayed(object : Runnable {
                            override fun run() {
                                // Runs 200 ms after the detail screen is started, emptying the
                                // list and redrawing it.
                                mOrderFinishedList.clear()
                                mOrderFinishedAdapter.notifyDataSetChanged()
                            }
                        }, 200)
                    }
                    // Registers which buttons inside a row report taps to the child listener. Only
                    // four of them have a branch below; taps on the others match nothing.
                    mOrderFinishedAdapter.addChildClickViewIds(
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

                    mOrderFinishedAdapter.setOnItemChildClickListener { adapter, view, position ->
                        when (view.id) {
                            R.id.btn_urge_review -> {
                                // Uses the token read by the most recent loadData call.
                                urgeOrder(
                                    "Bearer $access_token",
                                    mOrderFinishedList[position].orderId
                                )
                            }
                            R.id.btn_order_pause -> {
                                // Sends the row's orderId with a fixed state value. The result is
                                // shown as a toast by changePromoteState.
                                changePromoteState(
                                    "Bearer $access_token",
                                    mOrderFinishedList[position].orderId, "2"
                                )
                            }
                            R.id.btn_order_edit_material -> {
                                val intent = Intent()
                                // Passes the id of this record's promote group and a fixed group
                                // type, so the material editor opens that group.
                                intent.putExtra(
                                    "edit_group",
                                    mOrderFinishedList[position].promoteGroup.promoteGroupId
                                )
                                intent.putExtra(
                                    "edit_groupType",
                                    "0"
                                )
                                context?.apply { intent.setClass(this, MaterialGroupAddActivity::class.java) }
                                context!!.startActivity(intent)
                            }
                            R.id.btn_order_buy_again -> {
                                val intent = Intent()
                                // Opens a web page by route and type only. No order data is passed
                                // along.
                                intent.putExtra("h5_page_url", "/#/advert/smartThrowIn")
                                intent.putExtra("h5_page_type", "smartThrowIn")
                                context?.apply { intent.setClass(this, ZybWebViewActivity::class.java) }
                                context!!.startActivity(intent)
                            }
                        }
                    }
                }
            })
    }

    fun urgeOrder(authorization: String, orderId: String) {
        RetrofitHelper.getInstance().urgeOrder(authorization, orderId)
            .compose(baseCallbacka())
            .subscribe(object : HttpBaseCallback<DataResponse<Any>>() {
                override fun onFailure(msg: String?) {
                    Log.i(TAG, "onFailure: urgeOrder===$msg")
                    // The failure message is parsed as JSON into HttpErrorMessage, and its message
                    // field is shown as a toast.
                    var errormsg = mGson.fromJson(msg, HttpErrorMessage::class.java)
                    context?.apply { DialogUtil.showToast(this, "${errormsg.message}") }
                }

                override fun onSuccess(t: DataResponse<Any>) {
                    Log.i(TAG, "onSuccess: urgeOrder===${t.toString()}")
                    // Shows a fixed success toast. The list is not reloaded here.
                    context?.apply { DialogUtil.showToast(this, "催促审核成功") }
                }
            })
    }

    fun changePromoteState(authorization: String, orderId: String, promoteState: String) {
        RetrofitHelper.getInstance().changePromoteState(authorization, orderId, promoteState)
            .compose(baseCallbacka())
            .subscribe(object : HttpBaseCallback<DataResponse<Any>>() {
                override fun onFailure(msg: String?) {
                    Log.i(TAG, "onFailure:changePromoteState===$msg")
                    // Same error handling as urgeOrder: the message is parsed as JSON and its
                    // message field is shown.
                    var errormsg = mGson.fromJson(msg, HttpErrorMessage::class.java)
                    context?.apply { DialogUtil.showToast(this, "${errormsg.message}") }

                }

                override fun onSuccess(t: DataResponse<Any>) {
                    Log.i(TAG, "onSuccess:changePromoteState===${t.toString()}")
                    // Shows a fixed success toast. The row keeps its current display until the
                    // list is loaded again.
                    context?.apply { DialogUtil.showToast(this, "暂停推广成功") }
                }
            })
    }

    // Sends the order and group ids. Failures are only logged, and success shows a fixed toast
    // without touching the list.
    private fun reCreateOrder(authorization: String, orderId: String, groupId: String) {
        RetrofitHelper.getInstance().reCreateOrder(authorization, orderId, groupId)
            .compose(baseCallbacka())
            .subscribe(object : HttpBaseCallback<DataResponse<Any>>() {
                override fun onFailure(msg: String?) {
                    Log.i(TAG, "onFailure: reCreateOrder===$msg")
                }

                override fun onSuccess(t: DataResponse<Any>) {
                    Log.i(TAG, "onSuccess: reCreateOrder===${t.toString()}")
                    context?.apply { DialogUtil.showToast(this, "修改成功") }
                }
            })
    }
}
