/*
 * Shows the user's orders in a RecyclerView inside a pull-to-refresh layout, fetched ten at a time
 * from qryOrderPage with a bearer token read from SPUtil. The list mAllStausList and the page
 * counter pages are shared by the visibility callbacks, refresh, load-more and the cancel and
 * pause success paths. Refresh, visibility and those success paths reset pages to 1 and empty the
 * list, while load-more advances pages, and each returned page is appended. Every successful page
 * also rebinds the row and button click handlers, which open other screens or call the cancel,
 * urge and promote-state endpoints, the first and last after a confirmation dialog. With no stored
 * token, a login prompt is shown instead of any request. initViews must run before any callback
 * that touches mAllStausList or mOrderAllAdapter, because both are lateinit.
 */
package com.zs.zyb.ui.main.order

import android.content.Context
import android.content.Intent
import android.util.Log
import android.view.View
import android.widget.Button
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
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
import com.zs.zyb.net.bean.login.AccessToken
import com.zs.zyb.net.bean.order.PayOderDetail
import com.zs.zyb.net.bean.order.Record
import com.zs.zyb.net.callback.HttpBaseCallback
import com.zs.zyb.net.callback.HttpErrorMessage
import com.zs.zyb.net.extension.baseCallbacka
import com.zs.zyb.net.extension.cancelOrder
import com.zs.zyb.net.extension.changePromoteState
import com.zs.zyb.net.extension.getAdvInfoByOrderId
import com.zs.zyb.net.extension.getOrderInfo
import com.zs.zyb.net.extension.qryOrderPage
import com.zs.zyb.net.extension.reCreateOrder
import com.zs.zyb.net.extension.urgeOrder
import com.zs.zyb.ui.login.ZybLoginActivity
import com.zs.zyb.ui.main.advertise.ZybWebViewActivity
import com.zs.zyb.ui.main.advertise.pay.PayCashierActivity
import com.zs.zyb.ui.main.order.adapter.OrderAllAdapter
import com.zs.zyb.ui.mine.material.MaterialGroupAddActivity
import com.zs.zyb.utils.ActivityCollector
import com.zs.zyb.utils.DialogUtil
import com.zs.zyb.utils.SPUtil
import com.zs.zyb.view.NoTitleDialog
import kotlinx.android.synthetic.main.fragment_order_all.*
import java.util.ArrayList

class OrderAllFragment : BaseLazyFragment() {
    /**
     * Built in initViews around the same mAllStausList instance, so changing that list and then
     * calling notifyDataSetChanged is how every path here updates the rows.
     */
    private lateinit var mOrderAllAdapter: OrderAllAdapter
    private var token: AccessToken? = null
    /**
     * Overwritten from SPUtil on every loadData call, and the button handlers build their "Bearer"
     * header from it, so they use the token read by the most recent load.
     */
    var access_token: String = ""

    val mGson by lazy { Gson() }
    /**
     * Assigned only in initViews; a callback that reads it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mAllStausList: ArrayList<Record>
    /**
     * 1-based number of the last page requested; reset to 1 by refresh, visibility and successful
     * cancel or pause, and raised only by load-more.
     */
    var pages: Int = 1
    override fun onFirstVisibleToUser() {
        Log.i(TAG, "onFirstVisibleToUser: ")
        // Uses the current pages value, which is still 1 unless a refresh or load-more has already
        // changed it.
        loadData(pages,10)
    }

    override fun onVisibleToUser() {
        Log.i(TAG, "onVisibleToUser: ")
        // The list is emptied first because results are appended, so reloading page 1 onto
        // existing rows would show the first ten orders twice.
        mAllStausList.clear()
        mOrderAllAdapter.notifyDataSetChanged()
        pages = 1
        loadData(pages,10)
    }

    override fun onInvisibleToUser() {
        Log.i(TAG, "onInvisibleToUser: ")
    }
    override fun getLayoutId(): Int = R.layout.fragment_order_all
    override fun getTAG(): String = super.getTAG()

    override fun initViews() {
        // The list must exist before the adapter is built on the next lines, since the adapter
        // holds this exact instance.
        mAllStausList = arrayListOf()
        rv_order_all.layoutManager = LinearLayoutManager(context)
        mOrderAllAdapter = OrderAllAdapter(mAllStausList)
        rv_order_all.adapter = mOrderAllAdapter
        // Layout the adapter shows in place of rows while the list has no items.
        mOrderAllAdapter.setEmptyView(R.layout.fragment_order_nodata)
        //刷新
        sw_freshLayout_order_all.setRefreshHeader(ClassicsHeader(context))
        sw_freshLayout_order_all.setRefreshFooter(ClassicsFooter(context))
        sw_freshLayout_order_all.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshlayout: RefreshLayout) {
                pages = 1
                // Both branches reset to page 1, request it and close the header. Only the
                // non-empty branch clears the rows and drops the empty view first. finishRefresh
                // runs right after the request is sent, not when the response arrives.
                if (mAllStausList.isNotEmpty()) {
                    mAllStausList.clear()
                    mOrderAllAdapter.notifyDataSetChanged()
                    if (mOrderAllAdapter.hasEmptyView()) {
                        Log.i(TAG, "initViews: ===有空view==")
                        mOrderAllAdapter.removeEmptyView()
                    }
                    loadData(pages,10)
                    refreshlayout.finishRefresh()
                }else{
                    loadData(pages,10)
                    refreshlayout.finishRefresh()
                }
            }
        })
        //加载更多
        sw_freshLayout_order_all.setOnLoadMoreListener(object : OnLoadMoreListener{
            override fun onLoadMore(refreshlayout: RefreshLayout) {
                // Increment happens before the request, so with pages at 1 the first load-more
                // asks for page 2. Whether more pages exist is decided when the page comes back.
                pages++
                Log.i(TAG, "initViews: page== $pages")
                loadData(pages,10)
                // Like the refresh header, the footer is closed as soon as the request is issued.
                // A short page can later switch it to the no-more-data state.
                refreshlayout.finishLoadMore()
            }
        })
    }

    /**
     * 加载数据
     */
    fun loadData(page : Int,limit: Int) {
        // The stored token is read with a default and cast to String. When the result is null or
        // empty, no request is made and the login prompt opens instead.
        access_token = SPUtil[context, "access_token", ""] as String
        if (!access_token.isNullOrEmpty()) {
            Log.i(TAG, "loadData: access_token")
            // Sends "0" as flag and empty strings for orderState, payState and promoteState, so
            // only page and limit change between calls.
            qryOrderPage("Bearer $access_token","0","","","",page,limit)
        } else {
            //未登录
            context?.let { toLogin(it) }
        }
    }

    /**
     * Login prompt. The positive button dismisses it and starts ZybLoginActivity, and the negative
     * button only dismisses it. Being cancelable, it can also be closed with the back key.
     */
    private fun toLogin(context: Context) {
        val viewLogin = layoutInflater.inflate(R.layout.dialog_to_login, null)
        val dialogLogin = NoTitleDialog(context, viewLogin, R.style.DialogTheme1, 272f, 0f)
        dialogLogin.setOnDialogListener(object : DialogListener {
            override fun negative() {
                dialogLogin.dismiss()
            }

            override fun positive() {
                dialogLogin.dismiss()
                val toLoginIntent = Intent()
                toLoginIntent.setClass(context, ZybLoginActivity::class.java)
                startActivity(toLoginIntent)
            }
        })
        dialogLogin.setCancelable(true)
        dialogLogin.show()
    }

    /**
     * 订单列表查询
     */
    private fun qryOrderPage(authorization: String,flag: String, orderState: String,
                             payState: String,promoteState: String,
                             page: Int, limit: Int) {
        Log.i(TAG, "qryOrderPage: ====")
        // The Retrofit observable goes through baseCallbacka before subscribing, and the outcome
        // arrives in one of the two HttpBaseCallback overrides below.
        RetrofitHelper.getInstance().qryOrderPage(
            authorization,
            flag,
            orderState,
            payState,
            promoteState,
            page,
            limit)
            .baseCallbacka()
            .subscribe(object : HttpBaseCallback<DataResponse<PayOderDetail>>() {
                // Failure is only logged. The list, the adapter and pages stay as they were.
                override fun onFailure(t: String?) {
                    Log.i(TAG,"onFailure: qryOrderPage===$t")
                }
                override fun onSuccess(t: DataResponse<PayOderDetail>) {
                    Log.i(TAG,"onSuccess:  qryOrderPage===$t")

                    // data is asserted non-null with !!. Null records append nothing, and
                    // otherwise the records go after the existing rows, so page 2 follows page 1.
                    t.data!!.records?.let { mAllStausList.addAll(it) }
                    mOrderAllAdapter.notifyDataSetChanged()
                    // A page shorter than the limit is the last one, so the footer stops
                    // loading more until a refresh resets it.
                    if ((t.data!!.records?.size ?: 0) < limit) sw_freshLayout_order_all?.finishLoadMoreWithNoMoreData()

                    //条目点击
                    mOrderAllAdapter.setOnItemClickListener { adapter, view, position ->
                        val intent = Intent()
                        //扩展信息
                        intent.putExtra("h5_page_url","/#/order/orderDetail")
                        intent.putExtra("h5_page_type","orderDetail")
                        //订单id
                        intent.putExtra("orderId",mAllStausList[position].orderId)
                        // The order id comes from mAllStausList at the tapped position, so the
                        // list must still match the rows shown when the tap happens.
                        context?.let { intent.setClass(it,ZybWebViewActivity::class.java) }
                        context!!.startActivity(intent)
                        //稍后清空列表
                        rv_order_all.postDelayed(object : Runnable {
                            // About 200 ms after the detail screen is launched, the rows are
                            // emptied. They are filled again only by a later loadData call.
                            override fun run() {
                                mAllStausList.clear()
                                mOrderAllAdapter.notifyDataSetChanged()
                            }
                        }, 200)
                    }//条目点击

                    //条目按钮点击
                    mOrderAllAdapter.addChildClickViewIds(R.id.btn_order_wait_pay_cancel,
                        R.id.btn_order_wait_pay_now,
                        R.id.btn_urge_review,
                        R.id.btn_order_look_report,
                        R.id.btn_order_pause,
                        R.id.btn_order_edit_material,
                        R.id.btn_order_request_refund,
                        R.id.btn_look_advtise_report,
                        R.id.btn_order_finish_look_report,
                        R.id.btn_order_buy_again)
                    // These handlers are set inside onSuccess, so each successful page replaces
                    // them and registers the child ids again. They always index the shared list by
                    // position.
                    mOrderAllAdapter.setOnItemChildClickListener(object : OnItemChildClickListener{
                        override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>,
                                                      view: View,
                                                      position: Int) {
                            // A tapped id with no branch below reaches the empty else and does
                            // nothing.
                            when(view.id){
                                R.id.btn_order_wait_pay_cancel ->{
                                    //取消订单
                                    Log.i(TAG,"onSuccess:   ===取消订单====")
                                    // The header is built from access_token at tap time. The
                                    // request itself runs only if the user confirms the dialog
                                    // opened by cancelOrder.
                                    val token = "Bearer $access_token"
                                    val id = mAllStausList[position].orderId
                                    //取消订单
                                    context?.let { cancelOrder(it,token,id) }
                                }
                                R.id.btn_order_wait_pay_now ->{
                                    //推送支付页面
                                    val intent = Intent()
                                    intent.putExtra("orderId",mAllStausList[position].orderId)
                                    // The cashier screen receives the order id, payType "0" and
                                    // the order price as a string.
                                    intent.putExtra("payType","0")
                                    intent.putExtra("payPrice",mAllStausList[position].orderPrice.toString())
                                    context?.let { intent.setClass(it,PayCashierActivity::class.java) }
                                    context!!.startActivity(intent)
                                }
                                R.id.btn_urge_review ->{
                                    //催促审核
                                    urgeOrder("Bearer $access_token",mAllStausList[position].orderId)
                                }
                                R.id.btn_order_pause ->{
                                    //暂停投放
                                    (view as Button)
                                    // The button label picks the requested state. The label "暂停投放"
                                    // sends "2", and any other label, such as a resume label,
                                    // sends "1".
                                    val s = view.text
                                    var orderstatus = ""
                                    orderstatus = if(s.equals("暂停投放")){
                                        "2"
                                    }else{
                                        "1"
                                    }
                                    val token1 = "Bearer $access_token"
                                    val orderid = mAllStausList[position].orderId
                                    context?.let { changePromoteState(it,token1,orderid,orderstatus) }
                                }
                                R.id.btn_order_edit_material ->{
                                    //修改素材
                                    val intent = Intent()
                                    // The material editor gets the record's promote group id and
                                    // the group type "0".
                                    intent.putExtra("edit_group",mAllStausList[position].promoteGroup.promoteGroupId)
                                    intent.putExtra("edit_groupType","0")
                                    context?.let { intent.setClass(it,MaterialGroupAddActivity::class.java) }
                                    context!!.startActivity(intent)
                                }
                                R.id.btn_order_buy_again ->{
                                    //再次下单
                                    val intent = Intent()
                                    // Opens the smartThrowIn web page without passing any order
                                    // id, so the new order starts from a blank form there.
                                    intent.putExtra("h5_page_url","/#/advert/smartThrowIn")
                                    intent.putExtra("h5_page_type","smartThrowIn")
                                    context?.let { intent.setClass(it,ZybWebViewActivity::class.java) }
                                    context!!.startActivity(intent)
                                }
                                else->{

                                }
                            }
                        }
                    })
                }
            })
    }

    //查询订单详情
    private fun getOrderInfo(authorization: String, orderId: String){
        // Only logs the outcome and does not change the list.
        RetrofitHelper.getInstance().getOrderInfo(
            authorization,
            orderId
        ).baseCallbacka()
            .subscribe(object : HttpBaseCallback<DataResponse<Any>>() {
                override fun onFailure(t: String?) {
                    Log.i(TAG,"onFailure: getOrderInfo===$t")
                }

                override fun onSuccess(t: DataResponse<Any>) {
                    Log.i(TAG,"onSuccess:  getOrderInfo===$t")
                }
            })
    }

    /**
     * Confirmation dialog for cancelling. The cancel request is sent only from positive, and
     * dismissing or going back sends nothing.
     */
    fun cancelOrder(context: Context,authorization: String,orderId: String){
        //添加弹窗
        val viewLogin = layoutInflater.inflate(R.layout.dialog_cancel_order, null)
        val dialogLogin = NoTitleDialog(context, viewLogin, R.style.DialogTheme1, 272f, 0f)
        dialogLogin.setOnDialogListener(object: DialogListener {
            override fun negative() {
                dialogLogin.dismiss()
            }

            override fun positive() {
                dialogLogin.dismiss()
                RetrofitHelper.getInstance().cancelOrder(
                    authorization,
                    orderId
                ).baseCallbacka()
                    .subscribe(object : HttpBaseCallback<DataResponse<Any>>() {
                        override fun onFailure(t: String?) {
                            Log.i(TAG,"onFailure: cancelOrder===$t")
                            // The failure text is parsed with Gson as an HttpErrorMessage JSON
                            // body, and its message is shown as a toast.
                            var cancelOrderMessageBean = mGson.fromJson(t, HttpErrorMessage::class.java)
                            if(context!=null){
                                DialogUtil.showToast(context,cancelOrderMessageBean.message.toString())
                            }
                        }

                        override fun onSuccess(t: DataResponse<Any>) {
                            Log.i(TAG,"onSuccess: cancelOrder===$t")
                            if(context!=null){
                                DialogUtil.showToast(context,"取消订单成功")
                            }
                            // The list is cleared and the adapter notified at once, so no old row
                            // stays shown over the emptied list while page 1 reloads.
                            pages = 1
                            if (mAllStausList.isNotEmpty()) {
                                Log.i(TAG,"onSuccess: ===size===取消订单刷新列表===")
                                mAllStausList.clear()
                                mOrderAllAdapter.notifyDataSetChanged()
                                loadData(pages,10)
                            }else{
                                Log.i(TAG,"onSuccess: ===取消订单刷新列表===")
                                loadData(pages,10)
                            }

                        }

                    })
            }
        })
        dialogLogin.setCancelable(true)
        dialogLogin.show()

    }
    /**
     * Sent at once with no confirmation dialog. Both outcomes only show a toast, and the list is
     * not reloaded.
     */
    fun urgeOrder(authorization: String,orderId: String){
        RetrofitHelper.getInstance().urgeOrder(
            authorization,
            orderId
        ).baseCallbacka()
            .subscribe(object : HttpBaseCallback<DataResponse<Any>>() {
                override fun onFailure(t: String?) {
                    Log.i(TAG,"onFailure: urgeOrder===$t")
                   var urgeOrderMessageBean = mGson.fromJson(t, HttpErrorMessage::class.java)
                    context?.let {
                        DialogUtil.showToast(it,urgeOrderMessageBean.message.toString())
                    }
                }

                override fun onSuccess(t: DataResponse<Any>) {
                    Log.i(TAG,"onSuccess: urgeOrder===$t")
                    context?.let {
                        DialogUtil.showToast(it,"催促审核成功")
                    }
                }

            })
    }
    //暂停/开始推广
    fun changePromoteState(context: Context,authorization: String,orderId: String,promoteState : String){
        //添加弹窗
        val viewLogin = layoutInflater.inflate(R.layout.dialog_pause_order, null)
        // Same dialog-then-request pattern as cancelOrder. promoteState is the "1" or "2" chosen
        // from the button label in the child-click handler.
        val dialogLogin = NoTitleDialog(context, viewLogin, R.style.DialogTheme1, 272f, 0f)
        dialogLogin.setOnDialogListener(object: DialogListener {
            override fun negative() {
                dialogLogin.dismiss()
            }

            override fun positive() {
                dialogLogin.dismiss()
                RetrofitHelper.getInstance().changePromoteState(
                    authorization,
                    orderId,
                    promoteState
                ).baseCallbacka()
                    .subscribe(object : HttpBaseCallback<DataResponse<Any>>() {
                        override fun onFailure(t: String?) {
                            Log.i(TAG,"onFailure:changePromoteState===$t")
                            // The error body is handled the same way as in cancelOrder: the
                            // Gson-parsed message is shown as a toast.
                            var cancelOrderMessageBean = mGson.fromJson(t, HttpErrorMessage::class.java)
                            if(context!=null){
                                DialogUtil.showToast(context,cancelOrderMessageBean.message.toString())
                            }
                        }

                        override fun onSuccess(t: DataResponse<Any>) {
                            Log.i(TAG,"onSuccess:changePromoteState===$t")

                            if(context!=null){
                                DialogUtil.showToast(context,"暂停推广成功")
                            }
                            //页面，列表，状态,刷新
                            pages = 1
                            if (mAllStausList.isNotEmpty()) {
                                Log.i(TAG,"onSuccess: ===size===暂停推广刷新列表===")
                                mAllStausList.clear()
                                mOrderAllAdapter.notifyDataSetChanged()
                                loadData(pages,10)
                            }else{
                                Log.i(TAG,"onSuccess: ===暂停推广刷新列表===")
                                loadData(pages,10)
                            }
                        }

                    })
            }
        })
        dialogLogin.setCancelable(true)
        dialogLogin.show()
    }

    //订单修改或再次下单
    private fun reCreateOrder(token: String,id: String,state: String){
        // A success only shows a toast, and the list is not reloaded afterwards.
        RetrofitHelper.getInstance().reCreateOrder(
            token,
            id,
            state
        ).baseCallbacka()
            .subscribe(object : HttpBaseCallback<DataResponse<Any>>() {
                override fun onFailure(t: String?) {
                    Log.i(TAG,"onFailure: reCreateOrder===$t")
                }

                override fun onSuccess(t: DataResponse<Any>) {
                    Log.i(TAG,"onSuccess: reCreateOrder===$t")
                    context?.let {
                        DialogUtil.showToast(it,"修改成功")
                    }
                }

            })
    }
    //重新登录
    private fun loginAgain(context: Context){
        val viewLogin = layoutInflater.inflate(R.layout.dialog_login_again, null)
        // Built the same way as the toLogin prompt, with a different layout.
        val dialogLogin = NoTitleDialog(context, viewLogin, R.style.DialogTheme1, 272f, 0f)
        dialogLogin.setOnDialogListener(object: DialogListener {
            override fun negative() {
                dialogLogin.dismiss()
            }
            override fun positive() {
                dialogLogin.dismiss()
                val toLoginIntent = Intent()
                toLoginIntent.setClass(context,ZybLoginActivity::class.java)
                startActivity(toLoginIntent)
                // After the login screen starts, its class name is passed to
                // ActivityCollector.finishOtherActivity.
                ActivityCollector.finishOtherActivity(ZybLoginActivity::class.java.name)
            }
        })
        dialogLogin.setCancelable(true)
        dialogLogin.show()
    }

    //根据 订单Id 查询广告信息
    private fun getAdvInfoByOrderId(token:String,id: String){
        // Only logs the outcome. Nothing is stored or shown.
        RetrofitHelper.getInstance().getAdvInfoByOrderId(
            token,
            id
        ).baseCallbacka()
            .subscribe(object : HttpBaseCallback<DataResponse<Any>>() {
                override fun onFailure(t: String?) {
                    Log.i(TAG,"onFailure: getAdvInfoByOrderId===$t")
                }

                override fun onSuccess(t: DataResponse<Any>) {
                    Log.i(TAG,"onSuccess:  getAdvInfoByOrderId===$t")
                }
            })
    }
}
