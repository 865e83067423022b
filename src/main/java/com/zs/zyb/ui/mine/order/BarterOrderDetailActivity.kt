/*
 * Shows the redeemed-order detail layout, which onCreate sets after super.onCreate; initView only
 * logs, so no data is bound to the screen.
 */
package com.zs.zyb.ui.mine.order

import android.os.Bundle
import android.util.Log
import com.zs.zyb.R
import com.zs.zyb.base.ToolbarBaseActivity

/**
 *  description :我的兑换订单详细
 */
class BarterOrderDetailActivity : ToolbarBaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_barter_order_detail)
    }

    override fun initView() {
        Log.i(getTAG(), "initView: ")
    }

    override fun getLayoutId() = R.layout.activity_barter_order_detail
}
