/*
 * Shows the redeemed-order screen as five tabs over a ViewPager, and each page is a separate
 * BarterOrderAllFragment instance. initView builds the pager adapter from mFragments and links the
 * TabLayout to the pager. It then replaces each tab's view with an inflated layout that carries
 * the matching mTitles entry, so the two lists are read together by index and must keep the same
 * length and order. initTotalBar hides the inherited title bar, and initListener makes the
 * layout's own back icon call finish().
 */
package com.zs.zyb.ui.mine.order

import android.util.Log
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.google.android.material.tabs.TabLayout
import com.zs.zyb.R
import com.zs.zyb.adapter.BasePagerAdapter
import com.zs.zyb.base.ToolbarBaseActivity
import kotlinx.android.synthetic.main.activity_barter_order.*
import kotlinx.android.synthetic.main.activity_toolbar_base.il_title_bar

/**
 *  description :我的兑换订单
 */
class BarterOrderActivity : ToolbarBaseActivity() {
    private lateinit var mPagerAdapter: BasePagerAdapter
    /**
     * Tab captions by index; getTabView reads entry i to label page i of mFragments.
     */
    private val mTitles = arrayOf("全部", "待付款", "待收货/待核销", "已完成", "退款售后")
    private val mFragments = mutableListOf<Fragment>(
        BarterOrderAllFragment(),
        BarterOrderAllFragment(),
        BarterOrderAllFragment(),
        BarterOrderAllFragment(),
        BarterOrderAllFragment()
    )

    override fun getTAG(): String {
        return "BarterOrderActivity"
    }

    override fun initView() {
        Log.i(getTAG(), "initView: ")
        mPagerAdapter = BasePagerAdapter(supportFragmentManager)
        mPagerAdapter.setFragments(vp_barter_order, mFragments)
        vp_barter_order.adapter = mPagerAdapter
        vp_barter_order.setSmoothScroll(false)
        vp_barter_order.setCanScroll(true)
        // Set to the page count of 5, so every page stays alive beside the current one and is not
        // recreated on swipe.
        vp_barter_order.offscreenPageLimit = mFragments.size
        tl_barter_order.setupWithViewPager(vp_barter_order)
        tl_barter_order.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                Log.i(getTAG(), "onTabSelected: pos= ${tab!!.position}")
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }
        })
        // Runs after setupWithViewPager, which creates the tabs; getTabAt gives null for an index
        // that has no tab, and that tab is left unchanged.
        for (i in mTitles.indices) {
            tl_barter_order.getTabAt(i)?.customView = getTabView(i)
        }
    }

    override fun initTotalBar() {
        super.initTotalBar()
        il_title_bar.visibility = View.GONE
    }


    override fun initListener() {
        super.initListener()
        iv_barter_order_back.setOnClickListener { finish() }
    }

    /**
     * Inflates against the TabLayout without attaching, so layout params resolve there while the
     * Tab holds the view; position must be below mTitles.size.
     */
    private fun getTabView(position: Int): View {
        val view =
            layoutInflater.inflate(R.layout.layout_tab_barter_order, tl_barter_order, false)
        val tv: TextView = view.findViewById(R.id.tv_tabs_barter_order)
        tv.text = mTitles[position]
        return view
    }

    override fun getLayoutId() =
        R.layout.activity_barter_order


}
