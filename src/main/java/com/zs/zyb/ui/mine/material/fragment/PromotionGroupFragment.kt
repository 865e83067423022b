/*
 * Builds a four-tab pager of promote-group lists, one per review state, with custom tab labels.
 * initViews hands the fragments to a BasePagerAdapter on the child fragment manager, turns off
 * swiping, keeps every page alive and then binds the TabLayout. The custom tab views can only be
 * set after setupWithViewPager has created the tabs.
 */
package com.zs.zyb.ui.mine.material.fragment

import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.google.android.material.tabs.TabLayout
import com.zs.zyb.R
import com.zs.zyb.adapter.BasePagerAdapter
import com.zs.zyb.base.BaseFragment
import com.zs.zyb.ui.mine.material.fragment.group.ALlStatusFragment
import com.zs.zyb.ui.mine.material.fragment.group.ReviewFailFragment
import com.zs.zyb.ui.mine.material.fragment.group.ReviewedFragment
import com.zs.zyb.ui.mine.material.fragment.group.ReviewingFragment
import com.zs.zyb.view.MyViewPager

/**
 * The library's 推广组 tab: the groups by review state, one tab each.
 */
class PromotionGroupFragment : BaseFragment() {

    /**
     * Titles match mFragments by index, so both lists must keep the same length and order.
     */
    private val mTitles = arrayOf("全部", "审核中", "已审核", "未通过")

    private val mFragments: MutableList<Fragment> =
        mutableListOf(ALlStatusFragment(), ReviewingFragment(), ReviewedFragment(), ReviewFailFragment())

    override fun getLayoutId(): Int {
        return R.layout.fragment_promotion_group
    }

    override fun initViews() {
        val viewPager = requireView().findViewById<MyViewPager>(R.id.vp_promotion_group)
        val tabLayout = requireView().findViewById<TabLayout>(R.id.tl_promotion_group)
        val pagerAdapter = BasePagerAdapter(childFragmentManager)
        pagerAdapter.setFragments(viewPager, mFragments)
        viewPager.adapter = pagerAdapter
        viewPager.setCanScroll(false)
        // The limit equals the page count, so all four pages stay alive when the user switches
        // tabs.
        viewPager.offscreenPageLimit = mFragments.size
        tabLayout.setupWithViewPager(viewPager)
        for (i in mTitles.indices) {
            // getTabAt returns null past the last tab, so a title with no matching page is skipped
            // rather than throwing.
            tabLayout.getTabAt(i)?.customView = getTabView(tabLayout, i)
        }
    }

    private fun getTabView(tabLayout: TabLayout, position: Int): View {
        val v = layoutInflater.inflate(R.layout.layout_tab_material, tabLayout, false)
        v.findViewById<TextView>(R.id.tv_tabs).text = mTitles[position]
        return v
    }
}
