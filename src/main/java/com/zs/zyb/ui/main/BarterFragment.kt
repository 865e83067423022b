/*
 * Shows the trade tab as a list driven by MultiTypeAdapter over mDataList, filled with fixed local
 * items instead of network data. initViews attaches the adapter and calls refresh, and the swipe
 * gesture calls refresh again. initListener opens the shopping cart screen or a web view on the
 * search page.
 */
package com.zs.zyb.ui.main

import android.content.Intent
import android.graphics.Color
import android.util.Log
import com.zs.zyb.R
import com.zs.zyb.base.BaseLazyFragment
import com.zs.zyb.ui.main.advertise.ZybWebViewActivity
import com.zs.zyb.ui.main.barter.adapter.MultiTypeAdapter
import com.zs.zyb.ui.main.barter.bean.CategoryBean
import com.zs.zyb.ui.main.barter.shopping.ShoppingCartActivity
import kotlinx.android.synthetic.main.fragment_barter.*

/**
 * 交易
 */
class BarterFragment : BaseLazyFragment() {
    // This list is shared with the adapter, and refresh rebuilds it in place.
    private val mDataList: ArrayList<CategoryBean> = ArrayList()
    var lastBackPressedTime: Long = 0
    // This list becomes the tab titles of the fourth item built by refresh.
    private  val strArray: ArrayList<String> = arrayListOf("全部", "精选", "精选2", "精选3")

//第二层
private val multiTypeAdapter: MultiTypeAdapter by lazy { MultiTypeAdapter(mDataList, activity) }

    override fun onFirstVisibleToUser() {
        Log.i(TAG, "onFirstVisibleToUser: ")
    }

    override fun onVisibleToUser() {
        Log.i(TAG, "onVisibleToUser: ")
    }

    override fun onInvisibleToUser() {
        Log.i(TAG, "onInvisibleToUser: ")
    }

    override fun initViews() {
        Log.i(TAG, "initViews: ")
        kttRecyclerView.initLayoutManager()
        kttRecyclerView.adapter= multiTypeAdapter
        refresh()
        swipeRefreshLayout.setColorSchemeColors(Color.RED)
        swipeRefreshLayout.setOnRefreshListener {
            refresh()
        }

    }

    override fun initListener() {
        // 购物车
        barter_shopping_cart.setOnClickListener {
                val  intent = Intent()
            // The target class is set only while the fragment has a context.
            context?.let { intent.setClass(it, ShoppingCartActivity::class.java) }
                startActivity(intent)
        }
        // 搜索
        tv_barter_search.setOnClickListener {
            val  intent = Intent()
            // The web activity reads this relative page path under the "h5_page_url" key.
            intent.putExtra("h5_page_url", "/#/tradeCoin/searchPage")
            context?.let { intent.setClass(it, ZybWebViewActivity::class.java) }
            context!!.startActivity(intent)
        }

    }
    private fun refresh() {
        mDataList.clear()
        // Builds four items with types 0 to 3; for example, i = 1 gives title "parent item text
        // 1", and i = 3 gets only the tab titles.
        for (i in 0..3) {
            val bean = CategoryBean()
            if (i <= 2) {
                bean.title = "parent item text $i"
            } else {
                bean.tabTitleList = strArray
            }
            bean.type = i
            mDataList.add(bean)
        }
        // This call ends the refresh spinner whether refresh was called from initViews or from the
        // swipe gesture.
        multiTypeAdapter.notifyDataSetChanged()
        // 刷新完成
        swipeRefreshLayout.isRefreshing = false
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the adapter after the base class's own teardown.
        multiTypeAdapter.destroy()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_barter
    }

}
