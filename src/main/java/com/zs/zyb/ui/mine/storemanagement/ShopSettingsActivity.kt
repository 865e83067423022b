/*
 * A two-tab store screen: a ViewPager holding two PendingFragment pages is bound to a TabLayout,
 * and each generated tab then gets a custom view showing its title from mTitles. mTitles and
 * mFragments are matched by position, so adding a tab means adding to both.
 */
package com.zs.zyb.ui.mine.storemanagement

import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.google.android.material.tabs.TabLayout
import com.zs.zyb.R
import com.zs.zyb.adapter.BasePagerAdapter
import com.zs.zyb.base.ToolbarBaseActivity
import com.zs.zyb.view.MyViewPager

class ShopSettingsActivity : ToolbarBaseActivity() {
    private lateinit var mPagerAdapter: BasePagerAdapter
    private val mTitles = arrayOf("上架商品","待上架商品")
    /**
     * Two separate instances, one for each entry in mTitles.
     */
    private val mFragments: MutableList<Fragment> = mutableListOf<Fragment>(PendingFragment(),PendingFragment())

    override fun initView() {
        Log.i(TAG, "initView: ")
        findViewById<TextView>(R.id.tv_title_name).text = "店铺设置"
        findViewById<TextView>(R.id.tv_title_right).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_title_right).text = "保存"

        mPagerAdapter = BasePagerAdapter(supportFragmentManager)
        mPagerAdapter.setFragments(findViewById(R.id.vp_store), mFragments)
        findViewById<MyViewPager>(R.id.vp_store).adapter = mPagerAdapter
        findViewById<MyViewPager>(R.id.vp_store).setSmoothScroll(false)
        findViewById<MyViewPager>(R.id.vp_store).setCanScroll(false)
        // Setting the limit equal to the page count (2) keeps both pages created instead of
        // rebuilding them when the user switches tabs.
        findViewById<MyViewPager>(R.id.vp_store).offscreenPageLimit = mFragments.size
        // setupWithViewPager rebuilds the tabs from the adapter, so the custom views below must be
        // applied after this call or they would be replaced.
        findViewById<TabLayout>(R.id.tl_store).setupWithViewPager(findViewById<MyViewPager>(R.id.vp_store))
        findViewById<TabLayout>(R.id.tl_store)
            .addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab?) {
                    Log.i(TAG, "onTabSelected: pos= " + tab!!.position)
                }


                override fun onTabUnselected(tab: TabLayout.Tab?) {}
                override fun onTabReselected(tab: TabLayout.Tab?) {}
            })
        for (i in mTitles.indices) {
            // getTabAt returns null for an index past the tab count, hence the safe call.
            val tab: TabLayout.Tab? = findViewById<TabLayout>(R.id.tl_store).getTabAt(i)
            tab?.customView = getTabView(i)
        }
    }

    override fun initListener() {
        super.initListener()
        findViewById<ImageView>(R.id.iv_title_right).setOnClickListener {
            finish()
        }

    }

    private fun getTabView(position: Int): View{
        // Inflating with the TabLayout as parent but attachToRoot set to false gives the view
        // proper layout params while leaving the attaching to the tab.
        val view: View = layoutInflater.inflate(
        R.layout.layout_tab_store,
        findViewById<TabLayout>(R.id.tl_store),
        false)

        val tv: TextView = view.findViewById(R.id.tv_store_tabs)
        tv.text = mTitles[position]
        return view
    }
    override fun getLayoutId(): Int = R.layout.activity_shop_settings
}
