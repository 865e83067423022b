/*
 * Shows a paged list of the user's orders, with pull-to-refresh, load-more and per-row actions.
 * loadData reads the access token from SPUtil on every call and either calls qryOrderPage or shows
 * a login dialog. The success callback of qryOrderPage adds records through the adapter, which is
 * built over mOrderPromotingList, and sets the row and button click handlers. pages is the shared
 * page cursor: refresh, becoming visible again and a successful promote-state change reset it to 1
 * and clear the list before reloading, while load-more increments it. The visibility callbacks and
 * loadData rely on initViews having created the list and adapter first.
 */
package com.zs.zyb.ui.main.order

import android.content.Context
import android.content.Intent
import android.util.Log
import android.widget.Button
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
import com.zs.zyb.net.callback.HttpErrorMessage
import com.zs.zyb.net.extension.baseCallbacka
import com.zs.zyb.net.extension.changePromoteState
import com.zs.zyb.net.extension.qryOrderPage
import com.zs.zyb.net.extension.reCreateOrder
import com.zs.zyb.net.extension.urgeOrder
import com.zs.zyb.net.bean.order.Record
import com.zs.zyb.ui.login.ZybLoginActivity
import com.zs.zyb.ui.main.advertise.ZybWebViewActivity
import com.zs.zyb.ui.main.advertise.pay.PayCashierActivity
import com.zs.zyb.ui.main.order.adapter.OrderPromotingAdapter
import com.zs.zyb.ui.mine.material.MaterialGroupAddActivity
import com.zs.zyb.utils.DialogUtil
import com.zs.zyb.utils.SPUtil
import com.zs.zyb.view.NoTitleDialog
import kotlinx.android.synthetic.main.fragment_order_promoting.*

class OrderPromotingFragment : BaseLazyFragment() {
    // Click handlers read mOrderPromotingList by adapter position, so the adapter and this list
    // must hold the same rows in the same order.
    private lateinit var mOrderPromotingAdapter: OrderPromotingAdapter
    private lateinit var mOrderPromotingList: ArrayList<Record>
    // Reread on every loadData call; the action buttons build their "Bearer" header from whatever
    // value the last load stored here.
    private var access_token: String = ""

    // 1-based page number for the next request; for example, starting from 1, two load-more
    // gestures leave it at 3 and request page 3 with limit 10.
    var pages = 1

    override fun getLayoutId(): Int {
        return R.layout.fragment_order_promoting
    }

    override fun onFirstVisibleToUser() {
        Log.i(TAG, "onFirstVisibleToUser: ")
        // On first display pages is still 1, so this loads the first 10 rows.
        loadData(pages, 10)
    }

    override fun onVisibleToUser() {
        Log.i(TAG, "onVisibleToUser: ")
        // Clearing before reloading page 1 keeps page 1 from being appended a second time below
        // rows that are already shown.
        mOrderPromotingList.clear()
        mOrderPromotingAdapter.notifyDataSetChanged()
        pages = 1
        loadData(1, 10)

    }

    override fun onInvisibleToUser() {
        Log.i(TAG, "onInvisibleToUser: ")
    }


    override fun initViews() {
        mOrderPromotingList = arrayListOf()
        rv_order_promoting.layoutManager = LinearLayoutManager(context)
        mOrderPromotingAdapter = OrderPromotingAdapter(mOrderPromotingList)
        rv_order_promoting.adapter = mOrderPromotingAdapter
        // The adapter shows this layout whenever it has no rows.
        mOrderPromotingAdapter.setEmptyView(R.layout.fragment_order_nodata)
        sw_freshLayout_order_promoting.setRefreshHeader(ClassicsHeader(context))

        sw_freshLayout_order_promoting.setRefreshFooter(ClassicsFooter(context))
        sw_freshLayout_order_promoting.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshlayout: RefreshLayout) {
                // Both branches request page 1. They differ only in clearing rows and removing the
                // empty view when rows exist.
                pages = 1
                if (mOrderPromotingList.size > 0) {
                    mOrderPromotingList.clear()
                    mOrderPromotingAdapter.notifyDataSetChanged()
                    if (mOrderPromotingAdapter.hasEmptyView()) {
                        Log.i(TAG, "initViews: ===有空view==")
                        mOrderPromotingAdapter.removeEmptyView()
                    }
                    loadData(pages, 10)
                    // finishRefresh runs right after the request starts, so the header closes
                    // before the response arrives.
                    refreshlayout.finishRefresh()
                } else {
                    loadData(pages, 10)
                    refreshlayout.finishRefresh()
                }
            }
        })

        sw_freshLayout_order_promoting.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(refreshlayout: RefreshLayout) {
                // Incremented before the request, so pages already names the page being fetched,
                // e.g. 2 after the first load-more.
                pages++
                Log.i(TAG, "initViews: page== $pages")
                loadData(pages, 10)
                // Load-more advances the page; whether more pages exist is decided when the page
                // comes back.
                refreshlayout.finishLoadMore()
            }
        })

    }

    /**
     * 加载数据
     */
    fun loadData(page: Int, limit: Int) {
        // SPUtil.get returns an untyped value; the cast throws if the stored value is not a
        // String.
        access_token = SPUtil.get(this@OrderPromotingFragment.context, "access_token", "") as String
        if (access_token.isNotEmpty()) {
            Log.i(TAG, "loadData: access_token")
            // flag "0" and orderState "2" are fixed filters; payState and promoteState are sent
            // empty.
            qryOrderPage("Bearer $access_token", "0", "2", "", "", page, limit)
        } else {
            // No request is made without a token; the login prompt appears only while the fragment
            // has a context.
            context?.let { toLogin(it) }
        }



    }

    /**
     * 跳转登录页面
     */
    private fun toLogin(context: Context) {
        // Inflated with a null parent because the NoTitleDialog owns the view.
        val dialogView = layoutInflater.inflate(R.layout.dialog_to_login, null)
        val dialog = NoTitleDialog(context, dialogView, R.style.DialogTheme1, 272f, 0f)
        dialog.setOnDialogListener(object : DialogListener {
            override fun negative() {
                dialog.dismiss()
            }

            override fun positive() {
                dialog.dismiss()
                val intent = Intent()
                intent.setClass(context, ZybLoginActivity::class.java)
                // Neither dialog button reloads the list; loading resumes through a later loadData
                // call.
                startActivity(intent)
            }
        })
        dialog.setCancelable(true)
        dialog.show()
    }

    /**
     * 用户查询订单
     */
    private fun qryOrderPage(authorization: String, flag: String,
                             orderState: String,
                             payState: String,
                             promoteState: String,
                             page: Int,
                             limit: Int) {
        Log.i(TAG, "qryOrderPage: ====")
        // baseCallbacka takes the success lambda first and the failure lambda second.
        RetrofitHelper.getInstance().qryOrderPage(authorization, flag, orderState, payState, promoteState, page, limit)
                .baseCallbacka({ t ->
                        Log.i(TAG, "onSuccess:  qryOrderPage===" + t.toString())
                        // data!! throws when the response has no data; a null records list adds
                        // nothing.
                        t.data!!.records?.let {
                            mOrderPromotingAdapter.addData(it)
                        }
                        // A page shorter than the limit is the last one, so the footer stops
                        // loading more until a refresh resets it.
                        if ((t.data!!.records?.size ?: 0) < limit) sw_freshLayout_order_promoting?.finishLoadMoreWithNoMoreData()
                        // A row click opens the order detail page in ZybWebViewActivity, passing
                        // the fixed H5 route and the row's orderId.
                        mOrderPromotingAdapter.setOnItemClickListener { _, _, position ->
                            //跳到h5界面
                            val intent = Intent()
                            intent.putExtra("h5_page_url", "/#/order/orderDetail")
                            intent.putExtra("h5_page_type", "orderDetail")
                            intent.putExtra("orderId", mOrderPromotingList[position].orderId)
                            context?.let { intent.setClass(it, ZybWebViewActivity::class.java) }
                            // context!! throws if the fragment has been detached when the row is
                            // clicked.
                            context!!.startActivity(intent)
                            // The list is cleared 200 ms after the detail screen starts, so the
                            // rows are gone while it opens; they come back only through a later
                            // loadData.
                            rv_order_promoting.postDelayed({
                                mOrderPromotingList.clear()
                                mOrderPromotingAdapter.notifyDataSetChanged()
                            }, 200)
                        }
                        // Ten button ids are registered, but the when below has branches for five
                        // of them; clicks on the other five match no branch and do nothing here.
                        mOrderPromotingAdapter.addChildClickViewIds(R.id.btn_order_wait_pay_cancel, R.id.btn_order_wait_pay_now, R.id.btn_urge_review, R.id.btn_order_look_report, R.id.btn_order_pause, R.id.btn_order_edit_material, R.id.btn_order_request_refund, R.id.btn_look_advtise_report, R.id.btn_order_finish_look_report, R.id.btn_order_buy_again)
                        mOrderPromotingAdapter.setOnItemChildClickListener { _, view, position ->
                            when(view.id){
                                //创建新订单
                                R.id.btn_order_buy_again->{
                                    val intent = Intent()
                                    intent.putExtra("h5_page_url", "/#/advert/smartThrowIn")
                                    context?.let { intent.setClass(it, ZybWebViewActivity::class.java) }
                                    context!!.startActivity(intent)
                                }
                                //修改推广
                                R.id.btn_order_edit_material->{
                                    val intent=Intent()
                                    // Passes the row's promote group id with edit_groupType "0" to
                                    // MaterialGroupAddActivity.
                                    intent.putExtra("edit_group", mOrderPromotingList[position].promoteGroup.promoteGroupId)
                                    intent.putExtra("edit_groupType", "0")
                                    context?.let { intent.setClass(it, MaterialGroupAddActivity::class.java) }
                                    context!!.startActivity(intent)
                                }
//                                投放中的暂停投放
                                R.id.btn_order_pause->{
                                    // The button label picks the direction: the exact text "暂停投放"
                                    // yields "2", and any other label yields "1". The cast throws
                                    // if the clicked view is not a Button.
                                    val statusId =
                                        if ((view as Button).text == "暂停投放") {
                                            // 2关闭推广; 1开启推广
                                            "2"
                                        } else {
                                            "1"
                                        }
                                    // Uses the token stored by the most recent loadData, not a
                                    // fresh read.
                                    val authorization = "Bearer $access_token"
                                    context?.let { changePromoteState(it, authorization, mOrderPromotingList[position].orderId, statusId) }
                                }
                                //待支付订单的 去支付
                                R.id.btn_order_wait_pay_now -> {
                                    val intent = Intent()
                                    intent.putExtra("orderId", mOrderPromotingList[position].orderId)
                                    intent.putExtra("payType", "0")
                                    // Passes orderPrice as a string extra, together with the
                                    // orderId and payType "0".
                                    intent.putExtra("payPrice", mOrderPromotingList[position].orderPrice.toString())
                                    context?.let { intent.setClass(it, PayCashierActivity::class.java) }
                                    context!!.startActivity(intent)
                                }

//                                催促审核
                                R.id.btn_urge_review -> {
                                    // Urging only shows a toast; the list is not reloaded.
                                    urgeOrder("Bearer $access_token", mOrderPromotingList[position].orderId)
                                }

                            }

                        }


                }, { t ->
                        Log.i(TAG, "onFailure: qryOrderPage===$t")
                })
    }

    /**
     * 催促审核
     */
    fun urgeOrder(authorization: String, orderId: String) {
        // Sends the urge request. Success shows a fixed toast; on failure, the error string is
        // parsed as JSON into HttpErrorMessage and its message is shown.
        RetrofitHelper.getInstance().urgeOrder(authorization, orderId)
                .baseCallbacka({ t ->
                        Log.i(TAG, "onSuccess: urgeOrder===" + t.toString())
                        context?.let { DialogUtil.showToast(it, "催促审核成功") }
                }, { t ->
                        Log.i(TAG, "onFailure: urgeOrder===$t")
                        // Parsing assumes the failure payload is JSON that matches
                        // HttpErrorMessage.
                        val httpError = mGson.fromJson(t, HttpErrorMessage::class.java)
                        context?.let { DialogUtil.showToast(it, httpError.message.toString()) }
                })
    }

    /**
     * 暂停推广
     */
    fun changePromoteState(context: Context, authorization: String, orderId: String, promoteState: String) {
        // A confirmation dialog comes first; the request is sent only from the positive button.
        val dialogView = layoutInflater.inflate(R.layout.dialog_pause_order, null)
        val dialog = NoTitleDialog(context, dialogView, R.style.DialogTheme1, 272f, 0f)
        dialog.setOnDialogListener(object : DialogListener {
            override fun negative() {
                dialog.dismiss()
            }

            override fun positive() {
                dialog.dismiss()
                RetrofitHelper.getInstance().changePromoteState(authorization, orderId, promoteState)
                        .baseCallbacka({ t ->
                                Log.i(TAG, "onSuccess:changePromoteState===" + t.toString())
                                DialogUtil.showToast(context, "暂停推广成功")
                                // After a successful change the list restarts from page 1 so each
                                // row shows its new state; both branches end in loadData(1, 10).
                                pages = 1
                                if (mOrderPromotingList.size > 0) {
                                    Log.i(TAG, "onSuccess: ===size===暂停推广刷新列表===")
                                    mOrderPromotingList.clear()
                                    mOrderPromotingAdapter.notifyDataSetChanged()
                                    loadData(pages, 10)
                                } else {
                                    Log.i(TAG, "onSuccess: ===暂停推广刷新列表===")
                                    loadData(pages, 10)
                                }
                        }, { t ->
                                Log.i(TAG, "onFailure:changePromoteState===$t")
                                // Parsed the same way as in urgeOrder, with the message shown
                                // through the context passed in.
                                val httpError = mGson.fromJson(t, HttpErrorMessage::class.java)
                                DialogUtil.showToast(context, httpError.message.toString())
                        })
            }

        })
        dialog.setCancelable(true)
        dialog.show()
    }

    /**
     * 重新提交订单
     */

    private fun reCreateOrder(authorization: String, orderId: String, groupId: String) {
        // Resubmits the order with the given group id. Success shows a toast; failures are only
        // logged.
        RetrofitHelper.getInstance().reCreateOrder(authorization, orderId, groupId)
                .baseCallbacka({ t ->
                        Log.i(TAG, "onSuccess: reCreateOrder===" + t.toString())
                        context?.let { DialogUtil.showToast(it, "修改成功") }
                }, { t ->
                        Log.i(TAG, "onFailure: reCreateOrder===$t")
                })
    }

    // Created on the first failure that needs parsing, then reused by every later error callback.
    val mGson: Gson by lazy {
        Gson()
    }

}
