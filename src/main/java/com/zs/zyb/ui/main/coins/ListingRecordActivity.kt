/*
 * Builds a tabbed record screen from a pager of four fragments, a tab layout linked to that pager,
 * and custom tab views labelled from mTitles. initView creates and fills the adapter, sets up the
 * pager, links the tabs, then replaces each tab's view. That last step must come after
 * setupWithViewPager, because that call creates the tabs. initListener makes the right toolbar
 * icon close the screen.
 */
package com.zs.zyb.ui.main.coins

import android.util.Log
import android.view.View
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.google.android.material.tabs.TabLayout.OnTabSelectedListener
import com.google.android.material.tabs.TabLayout.Tab
import com.zs.zyb.R
import com.zs.zyb.adapter.BasePagerAdapter
import com.zs.zyb.base.ToolbarBaseActivity

import kotlinx.android.synthetic.main.activity_listing_record.*

/**
 * 挂牌记录
 */
class ListingRecordActivity : ToolbarBaseActivity() {
    private lateinit var mPagerAdapter: BasePagerAdapter

    // Matched to mFragments by index, so title i labels page i; keep both arrays in the same order
    // and length.
    private val mTitles = arrayOf("全部", "出售中", "已售罄", "已取消")
    private val mFragments: MutableList<Fragment> = mutableListOf(
        RecordAllFragment(),
        RecordOnSaleFragment(),
        RecordSaleOutFragment(),
        RecordCancelFragment()
    )

    override fun getLayoutId(): Int {
        return R.layout.activity_listing_record
    }

    override fun initView() {
        Log.i(TAG, "initView: ")
        tv_title_name.text = "挂牌记录"
        //创建adapter
        mPagerAdapter = BasePagerAdapter(supportFragmentManager).apply {
            setFragments(vp_buy_coin_record, mFragments)
        }
        //绑定vpAdapter
        vp_buy_coin_record.adapter = mPagerAdapter
        //viewpager关闭滑动动画
        vp_buy_coin_record.setSmoothScroll(false)
        //设置viewpager是否能滑动 true能滑动
        vp_buy_coin_record.setCanScroll(true)
        //预加载所有，一次性加载.
        vp_buy_coin_record.offscreenPageLimit = mFragments.size
        //tab绑定viewpager
        tl_buy_coins_list_record.setupWithViewPager(vp_buy_coin_record)

        //监听tab点击
        tl_buy_coins_list_record.addOnTabSelectedListener(object : OnTabSelectedListener {
            override fun onTabSelected(tab: Tab?) {
                // Only logs the position; the page switch itself comes from the tab-pager link.
                Log.i(TAG, "onTabSelected: pos= ${tab!!.position}")
            }

            override fun onTabUnselected(tab: Tab?) {
            }

            override fun onTabReselected(tab: Tab?) {
            }

        })

        // tab? skips any index that has no tab, such as when the pager has fewer pages than there
        // are titles.
        for (i in mTitles.indices) {
            val tab: Tab? = tl_buy_coins_list_record.getTabAt(i)
            tab?.customView = getTabView(i)
        }

    }

    override fun initListener() {
        super.initListener()
        iv_title_right.setOnClickListener { finish() }
    }

    /**
     * 定制tab效果View的方法
     */
    private fun getTabView(position: Int): View? {
        // With attachToRoot false, the tab layout only supplies layout params, and the returned
        // view becomes the tab's custom view.
        val view = layoutInflater.inflate(
            R.layout.layout_tab_barter_order,
            tl_buy_coins_list_record, false
        )
        val tabsTV= view.findViewById<TextView>(R.id.tv_tabs_barter_order)
        tabsTV.text = mTitles[position]
        return view
    }


}
