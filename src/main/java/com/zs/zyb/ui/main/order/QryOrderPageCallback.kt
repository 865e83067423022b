/*
 * Handles the reply to one order-page request for OrderWaitPromoteFragment. A successful reply
 * appends the records to the fragment's adapter and, when the page is short, ends load-more. It
 * then sets the row click handler and the row-button handlers on the shared adapter again. These
 * handlers read orders from the fragment's list by position and start the matching screens or the
 * fragment's network calls.
 */
package com.zs.zyb.ui.main.order

import android.content.Intent
import android.util.Log
import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.zs.zyb.R
import com.zs.zyb.net.bean.DataResponse
import com.zs.zyb.net.bean.order.PayOderDetail
import com.zs.zyb.net.callback.HttpBaseCallback
import com.zs.zyb.ui.main.advertise.ZybWebViewActivity
import com.zs.zyb.ui.mine.material.MaterialGroupAddActivity
import kotlinx.android.synthetic.main.fragment_order_wait_promote.*

class QryOrderPageCallback constructor(private val fragment: OrderWaitPromoteFragment, private val size: Int) :
    HttpBaseCallback<DataResponse<PayOderDetail>>() {
    // Only logs: the list stays unchanged and the user sees no error.
    override fun onFailure(t: String?) {
        Log.i(fragment.TAG, "onFailure: qryOrderPage===${t}")

    }

    override fun onSuccess(t: DataResponse<PayOderDetail>) {
        Log.i(fragment.TAG, "onSuccess:  qryOrderPage===${t.toString()}")

        val data = t.data
        // data must be non-null, because `!!` throws otherwise. A null records list appends
        // nothing and counts as zero rows below.
        val list = data!!.records

        list?.let {
            fragment.mToBelPromoteAdapter.addData(it)

        }
        // A page shorter than the limit is the last one, so the footer stops
        // loading more until a refresh resets it.
        if ((list?.size ?: 0) < size) fragment.sw_freshLayout_order_wait_promote?.finishLoadMoreWithNoMoreData()

        //订单详情跳转
        fragment.mToBelPromoteAdapter.setOnItemClickListener(object :
            OnItemClickListener {
            override fun onItemClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {

                val intent: Intent = Intent()
                intent.putExtra("h5_page_url", "/#/order/orderDetail")
                intent.putExtra("h5_page_type", "orderDetail")
                // position indexes the shared list, which holds the same rows the adapter shows.
                intent.putExtra("orderId", fragment.mToBelPromoteList[position].orderId)

                fragment.context?.let { intent.setClass(it, ZybWebViewActivity::class.java) }
                fragment.context!!.startActivity(intent)

                // 200 ms after the detail page starts, the shared list is cleared and the adapter
                // refreshed, leaving it empty until a reload fills it again.
                fragment.rv_order_wait_promote.postDelayed({
                    fragment.mToBelPromoteList.clear()
                    fragment.mToBelPromoteAdapter.notifyDataSetChanged()
                }, 200)
            }
        })


        // Ten ids are registered here, but the when below acts on only four of them; clicks on the
        // others do nothing.
        fragment.mToBelPromoteAdapter.addChildClickViewIds(
            R.id.btn_order_wait_pay_cancel,
            R.id.btn_order_wait_pay_now,
            R.id.btn_urge_review,
            R.id.btn_order_look_report,
            R.id.btn_order_pause,
            R.id.btn_order_edit_material,
            R.id.btn_order_request_refund,  //申请退款
            R.id.btn_look_advtise_report,  //广告中查看报告
            R.id.btn_order_finish_look_report,  //已完成查看报告
            R.id.btn_order_buy_again  //再次购买
        )

        fragment.mToBelPromoteAdapter.setOnItemChildClickListener(object :
            OnItemChildClickListener {
            override fun onItemChildClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {
                when (view.id) {

                    R.id.btn_urge_review -> {  //催审核接口
                        fragment.urgeOrder(
                            "Bearer ${fragment.access_token}",
                            fragment.mToBelPromoteList[position].orderId
                        )
                    }

                    // Sends the order id with promoteState "2" through the fragment, using the
                    // token from the latest load.
                    R.id.btn_order_pause -> {  //暂停
                        fragment.changePromoteState(
                            "Bearer ${fragment.access_token}",
                            fragment.mToBelPromoteList[position].orderId,
                            "2"
                        )
                    }

                    // Opens the material editor for this order's promote group, with
                    // edit_groupType set to "0".
                    R.id.btn_order_edit_material -> {  //编辑素材
                        val intent: Intent = Intent()
                        intent.putExtra(
                            "edit_group",
                            fragment.mToBelPromoteList[position].promoteGroup.promoteGroupId
                        )
                        intent.putExtra("edit_groupType", "0")
                        fragment.context?.let {
                            intent.setClass(
                                it,
                                MaterialGroupAddActivity::class.java
                            )
                        }
                        fragment.context!!.startActivity(intent)
                    }
                    // Opens the web page without passing any order data.
                    R.id.btn_order_buy_again -> {  //重新下单

                        val intent: Intent = Intent()
                        intent.putExtra(
                            "h5_page_url",
                            "/#/advert/smartThrowIn"
                        )
                        fragment.context?.let {
                            intent.setClass(
                                it,
                                ZybWebViewActivity::class.java
                            )
                        }
                        fragment.context!!.startActivity(intent)

                    }
                }
            }
        })


    }
}
