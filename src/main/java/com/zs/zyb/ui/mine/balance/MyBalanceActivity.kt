/*
 * Shows the balance screen: earnings and withdrawn totals arrive as Intent extras and are
 * formatted as yuan text. A RecyclerView is set up over a list owned by this activity and shared
 * with its adapter. onCreate goes full screen, inflates the layout, then wires the back button and
 * fills the views.
 */
package com.zs.zyb.ui.mine.balance

import android.os.Bundle
import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager

import com.zs.zyb.R
import com.zs.zyb.ui.main.barter.decoration.LinearItemDecoration
import com.zs.zyb.ui.mine.coins.MyCoinsBean
import com.zs.zyb.utils.ScreenUtil
import kotlinx.android.synthetic.main.activity_my_balance.*

class MyBalanceActivity : AppCompatActivity() {
    val TAG="MyBalanceActivity"
    private var myCoinsBeanList:ArrayList<MyCoinsBean>?=null
    private var adapter: MyBalanceAdapter?=null
    private var amount:Double?=null//收益
    private var withdrawAmountCount:Double?=null//已提现金额

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ScreenUtil.fullScreen(this)
        // Must come before initListener and initView, because their synthetic view properties look
        // up views in this layout.
        setContentView(R.layout.activity_my_balance)
        initListener()
        initView()
    }

    fun initListener() {
        iv_mine_balance_back.setOnClickListener { finish() }
    }

    fun initView() {
        // A missing extra reads as 0.0.
        amount=intent.getDoubleExtra("amount",0.00)
        withdrawAmountCount=intent.getDoubleExtra("withdrawAmountCount",0.00)
        // Zero prints as "0.0", so it is replaced with "¥0.00"; other values keep Double's own
        // text, e.g. 12.5 shows "¥12.5".
        if (amount.toString()=="0.0"){
            tv_mine_balance_num.text="¥0.00"
        }else{
            tv_mine_balance_num.text= "¥${amount}"
        }
        if (withdrawAmountCount.toString()=="0.0"){
            tv_mine_balance_tx.text="¥0.00"
        }else{
            tv_mine_balance_tx.text= "¥${withdrawAmountCount}"
        }
        myCoinsBeanList = arrayListOf()
        adapter = MyBalanceAdapter(R.layout.item_mine_coins_detail, myCoinsBeanList!!)
        // The list is still empty at this point, so the container starts out GONE.
        cl_mine_balance_list.visibility=if (myCoinsBeanList.isNullOrEmpty()) View.GONE else View.VISIBLE
        rv_mine_balance.layoutManager = LinearLayoutManager(this)
        rv_mine_balance.addItemDecoration(LinearItemDecoration(20))
        rv_mine_balance.adapter = adapter
        adapter!!.setEmptyView(R.layout.layout_balance_no_record)
    }
}
