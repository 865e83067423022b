/*
 * Order tab: a pager of five status lists with a TabLayout above it, built once the view exists
 * through initViews. Titles are assigned by index, so mTitles and mFragments must stay in the same
 * order.
 */
package com.zs.zyb.ui.main.order

import androidx.fragment.app.Fragment

import com.google.android.material.tabs.TabLayout
import com.zs.zyb.R
import com.zs.zyb.adapter.BasePagerAdapter
import com.zs.zyb.base.BaseFragment
import com.zs.zyb.view.MyViewPager

/**
 * 订单：全部、待支付、待投放、投放中、已完成
 */
class OrderFragment : BaseFragment() {

    private val mTitles = arrayOf("全部", "待支付", "待投放", "投放中", "已完成")
    private val mFragments: MutableList<Fragment> = mutableListOf(
        OrderAllFragment(),
        OrderWaitPayFragment(),
        OrderWaitPromoteFragment(),
        OrderPromotingFragment(),
        OrderFinishedFragment()
    )

    override fun getLayoutId(): Int = R.layout.fragment_order

    override fun initViews() {
        val viewPager = requireView().findViewById<MyViewPager>(R.id.vp_order)
        // Child fragments are resumed only while this tab is, so each list loads when shown.
        viewPager.adapter = BasePagerAdapter(childFragmentManager).apply {
            setFragments(viewPager, mFragments)
        }
        // Every list page stays alive, so switching status tabs doesn't rebuild them.
        viewPager.offscreenPageLimit = mFragments.size
        val tabLayout = requireView().findViewById<TabLayout>(R.id.tl_order)
        tabLayout.setupWithViewPager(viewPager)
        // The texts are set after setupWithViewPager, because that call rebuilds the tabs from the
        // adapter and would drop earlier texts.
        for (i in mTitles.indices) {
            tabLayout.getTabAt(i)?.text = mTitles[i]
        }
    }
}
