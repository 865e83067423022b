/*
 * Shows a paged, pull-to-refresh list of orders in a RecyclerView and offers actions on single
 * orders. initViews must run first, because it creates the lateinit list and adapter that every
 * other method touches. loadData reads the saved token and either asks for one page of orders or
 * offers a login dialog. Each page request subscribes a new QryOrderPageCallback, which appends
 * the records and wires the row buttons back to urgeOrder and changePromoteState. The fragment and
 * the callback share pages, access_token, mToBelPromoteList and the adapter.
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
import com.zs.zyb.net.bean.order.Record
import com.zs.zyb.net.callback.HttpBaseCallback
import com.zs.zyb.net.callback.HttpErrorMessage
import com.zs.zyb.net.extension.FlowableBaseCallbackTransformer
import com.zs.zyb.net.extension.changePromoteState
import com.zs.zyb.net.extension.qryOrderPage
import com.zs.zyb.net.extension.reCreateOrder
import com.zs.zyb.net.extension.urgeOrder
import com.zs.zyb.ui.login.ZybLoginActivity
import com.zs.zyb.ui.main.order.adapter.OrderWaitPromotedAdapter
import com.zs.zyb.utils.DialogUtil
import com.zs.zyb.utils.SPUtil
import com.zs.zyb.view.NoTitleDialog
import kotlinx.android.synthetic.main.fragment_order_wait_promote.*

/**
 * 待投放
 */
class OrderWaitPromoteFragment : BaseLazyFragment() {


    // Overwritten from SPUtil on every loadData call; the callback's row buttons prefix it with
    // "Bearer ", so they send whatever token the most recent load read.
    internal var access_token = ""
    // Only used to turn failure strings into HttpErrorMessage objects.
    private val mGson by lazy {
        Gson()
    }


    // 1-based page number: refresh and onVisibleToUser reset it to 1, and load-more adds 1.
    private var pages = 1
    // The callback reads rows from this list by adapter position, so it must stay the same list
    // object the adapter was built with.
    internal lateinit var mToBelPromoteList: ArrayList<Record>
    internal lateinit var mToBelPromoteAdapter: OrderWaitPromotedAdapter

    override fun initViews() {
        Log.i(TAG, "initViews: ")

        mToBelPromoteList = ArrayList<Record>() //订单

        rv_order_wait_promote.layoutManager = LinearLayoutManager(context)
        mToBelPromoteAdapter = OrderWaitPromotedAdapter(mToBelPromoteList)
        rv_order_wait_promote.adapter = mToBelPromoteAdapter
        // Shown while the adapter has no rows.
        mToBelPromoteAdapter.setEmptyView(R.layout.fragment_order_nodata)

        //下拉刷新相关的
        sw_freshLayout_order_wait_promote.setRefreshHeader(ClassicsHeader(context))
        sw_freshLayout_order_wait_promote.setRefreshFooter(ClassicsFooter(context))

        sw_freshLayout_order_wait_promote.setOnRefreshListener(object :
            OnRefreshListener {
            override fun onRefresh(refreshlayout: RefreshLayout) {
                // Rows are cleared before page 1 is fetched again, so the new page is not appended
                // after the old rows.
                pages = 1
                if (mToBelPromoteList.size > 0) {
                    mToBelPromoteList.clear();
                    mToBelPromoteAdapter.notifyDataSetChanged()
                    if (mToBelPromoteAdapter.hasEmptyView()) {
                        Log.i(TAG, "initViews: ===有空view==")
                        mToBelPromoteAdapter.removeEmptyView()
                    }
                    loadData(pages, 10)
                    // This runs right after the request starts, so the header closes before the
                    // data comes back; the callback appends the rows later.
                    refreshlayout.finishRefresh()
                } else {
                    loadData(pages, 10)
                    refreshlayout.finishRefresh()
                }
            }
        })



        sw_freshLayout_order_wait_promote.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(refreshlayout: RefreshLayout) {
                // With size 10, the third load asks for page 3, the records after the first 20.
                // Whether more pages exist is decided when the page comes back.
                pages += 1
                Log.i(TAG, "initViews: page== ${pages}")
                loadData(pages, 10)
                refreshlayout.finishLoadMore()

            }
        })

    }

    // Each time this hook runs, it drops every loaded row and starts again from page 1.
    override fun onVisibleToUser() {
        Log.i(TAG, "onVisibleToUser: ")
        mToBelPromoteList.clear();
        mToBelPromoteAdapter.notifyDataSetChanged()
        pages = 1

        loadData(pages, 10)

    }

    // Uses the current pages value, which is 1 on a new fragment.
    override fun onFirstVisibleToUser() {
        Log.i(TAG, "onFirstVisibleToUser: ")
        loadData(pages, 10)
    }

    override fun onInvisibleToUser() {
        Log.i(TAG, "onInvisibleToUser: ")
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_order_wait_promote
    }

    /**
     * 抓取订单
     */
    private fun loadData(page: Int, size: Int) {
        access_token = SPUtil.get(context, "access_token", "") as String
        // An empty token sends no request and offers the login dialog instead.
        if (access_token.isNotEmpty()) {
            Log.i(TAG, "loadData: access_token")
            qryOrderPage(
                "Bearer ${access_token}",
                "0",
                "",
                "1",
                "0",
                page, size
            )
        } else {
            // When the fragment has no context, nothing is shown.
            context?.let { toLogin(it) }
        }
    }

    // Cancel only closes the dialog. Confirm closes it and opens ZybLoginActivity. The dialog is
    // cancelable, so it can also be dismissed without choosing either button.
    private fun toLogin(context: Context) {
        val view = layoutInflater.inflate(R.layout.dialog_to_login, null)
        val dialog1 = NoTitleDialog(context, view, R.style.DialogTheme1, 272f, 0f)
        dialog1.setOnDialogListener(object : DialogListener {
            override fun negative() {
                dialog1.dismiss()
            }

            override fun positive() {
                dialog1.dismiss()
                val intent = Intent()
                intent.setClass(context, ZybLoginActivity::class.java)
                startActivity(intent)
            }

        })
        dialog1.setCancelable(true)
        dialog1.show()
    }

    // The same size is passed to the callback, which compares it with the number of returned
    // records to decide whether paging ends. loadData supplies the flag and state strings
    // unchanged.
    private fun qryOrderPage(
        authorization: String,
        flag: String,
        orderState: String,
        payState: String,
        promoteState: String,
        page: Int,
        size: Int
    ) {
        Log.i(TAG, "qryOrderPage: ====")
        RetrofitHelper.instance.qryOrderPage(
            authorization,
            flag,
            orderState,
            payState,
            promoteState,
            page,
            size
        )
            .compose(FlowableBaseCallbackTransformer())
            .subscribe(QryOrderPageCallback(this, size))
    }

    // Internal so that the callback's urge-review button can call it. On success it shows a fixed
    // toast. On failure the error string is parsed as JSON into HttpErrorMessage, and its message
    // is shown as a toast.
    internal fun urgeOrder(authorization: String, orderId: String) {
        RetrofitHelper.instance.urgeOrder(
            authorization,
            orderId
        )
            .compose(FlowableBaseCallbackTransformer())
            .subscribe(object : HttpBaseCallback<DataResponse<Any>>() {

                override fun onFailure(t: String?) {
                    Log.i(TAG, "onFailure: urgeOrder===" + t)
                    val baseEntity: HttpErrorMessage = mGson.fromJson(
                        t,
                        HttpErrorMessage::class.java
                    )
                    context?.let { DialogUtil.showToast(it, "${baseEntity.message.toString()}") }
                }

                override fun onSuccess(t: DataResponse<Any>) {
                    Log.i(TAG, "onSuccess: urgeOrder===" + t.toString())
                    context?.let {
                        DialogUtil.showToast(
                            it,
                            "催促审核成功"
                        )
                    }
                }
            })
    }

    // Called from the pause button with the state value chosen there. It handles failure in the
    // same way as urgeOrder. The success toast is fixed and does not depend on promoteState.
    internal fun changePromoteState(authorization: String, orderId: String, promoteState: String) {
        RetrofitHelper.instance.changePromoteState(
            authorization,
            orderId,
            promoteState
        )
            .compose(FlowableBaseCallbackTransformer())
            .subscribe(object : HttpBaseCallback<DataResponse<Any>>() {

                override fun onFailure(t: String?) {
                    Log.i(TAG, "onFailure:changePromoteState===" + t)
                    val baseEntity: HttpErrorMessage = mGson.fromJson(
                        t,
                        HttpErrorMessage::class.java
                    )
                    context?.let { DialogUtil.showToast(it, "${baseEntity.message.toString()}") }
                }

                override fun onSuccess(t: DataResponse<Any>) {
                    Log.i(TAG, "onSuccess:changePromoteState===" + t.toString())
                    context?.let {
                        DialogUtil.showToast(
                            it,
                            "暂停推广成功"
                        )
                    }
                }
            })
    }

    private fun reCreateOrder(authorization: String, orderId: String, groupId: String) {
        RetrofitHelper.instance.reCreateOrder(
            authorization,
            orderId,
            groupId
        )
            .compose(FlowableBaseCallbackTransformer())
            .subscribe(object : HttpBaseCallback<DataResponse<Any>>() {

                override fun onFailure(t: String?) {
                    Log.i(TAG, "onFailure: reCreateOrder===" + t)
                }

                override fun onSuccess(t: DataResponse<Any>) {
                    Log.i(TAG, "onSuccess: reCreateOrder===" + t.toString())
                    context?.let {
                        DialogUtil.showToast(
                            it,
                            "修改成功"
                        )
                    }
                }
            })
    }

}
