/*
 * Shows a cart list of eleven identical hard-coded items and opens the pay cashier on settlement.
 * The activity itself serves as the rows' click callback.
 */
package com.zs.zyb.ui.main.barter.shopping

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.zs.zyb.R
import com.zs.zyb.base.ToolbarBaseActivity
import com.zs.zyb.ui.main.advertise.pay.PayCashierActivity

import kotlinx.android.synthetic.main.activity_shopping_cart.*

class ShoppingCartActivity : ToolbarBaseActivity(), (ShoppingCartDean) -> Unit {

    // This is the row click callback handed to the adapter. It only writes a log line and ignores
    // the clicked item.
    override fun invoke(p1: ShoppingCartDean) {
        Log.i(TAG, "invoke: ")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun initView() {
        val dataList  = ArrayList<ShoppingCartDean>()

        (0..10).map {
            ShoppingCartDean("开普勒旗舰店","","小米无线充蓝牙音箱30W快充小米无线充蓝牙音箱30... ", "白色" , "998" , "20")
        }.forEach{
            dataList.add(it)
        }
        // The activity is passed twice, once as the adapter's context and once as its click
        // listener through invoke.
        val adapter = ShoppingCartAdapter(
            this,
            dataList,
            this
        )
        rv_shopping_cart.layoutManager = LinearLayoutManager(this)
        rv_shopping_cart.adapter = adapter
    }

    override fun initTotalBar() {
        super.initTotalBar()
        tv_title_name.text = "购物车"
        tv_title_right.visibility = View.VISIBLE
        tv_title_right.text = "管理"
    }

    override fun initListener() {
        super.initListener()
        iv_title_back.setOnClickListener { finish() }
        // Settlement opens the pay cashier without putting any cart data into the Intent.
        tv_shopping_settlement.setOnClickListener{
            val intent = Intent()
            intent.setClass(this, PayCashierActivity::class.java)
            startActivity(intent)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_shopping_cart
    }
}
