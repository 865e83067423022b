/*
 * Shows two material-picking fragments, images first and videos second, in a swipeable pager
 * linked to a tab strip. initView sets up the adapter, the pager and the tabs in that order.
 * setupWithViewPager builds the tabs from the adapter's pages, so the custom title views can only
 * be set after that call. The back icon closes the screen, and the base class's shared title bar
 * is hidden.
 */
package com.zs.zyb.ui.mine.material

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

class SelectMaterialActivity : ToolbarBaseActivity() {

    /**
     * Assigned in initView. Because it is lateinit, reading it before initView has run throws.
     */
    private lateinit var mPagerAdapter: BasePagerAdapter

    /**
     * title
     */
    private val mTitles = arrayOf("图片素材", "视频素材")

    /**
     * fragments
     */
    private val mFragments: MutableList<Fragment> = mutableListOf(
        SelectImagesMaterialFragment(),
        SelectVideosMaterialFragment()
    )

    override fun initView() {
        mPagerAdapter = BasePagerAdapter(supportFragmentManager).apply {
            setFragments(findViewById(R.id.vp_select_material), mFragments)
        }
        findViewById<MyViewPager>(R.id.vp_select_material).apply {
            adapter = mPagerAdapter
        }.setSmoothScroll(true)
        findViewById<MyViewPager>(R.id.vp_select_material).setCanScroll(true) // 是否可以滚动
        // The limit equals the fragment count, which is 2 here. Both pages therefore stay alive
        // and keep their views while the user switches tabs.
        findViewById<MyViewPager>(R.id.vp_select_material).apply {
            // 设置页面的缓存个数
            offscreenPageLimit = mFragments.size
        }

        findViewById<TabLayout>(R.id.tl_select_material).setupWithViewPager(
            findViewById<MyViewPager>(R.id.vp_select_material)
        )
        findViewById<TabLayout>(R.id.tl_select_material).addOnTabSelectedListener(object :
            TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {
                //重复选择了一个已选择的tab
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                //没有选择某个tab
            }

            override fun onTabSelected(tab: TabLayout.Tab?) {
                Log.i(TAG, "onTabSelected: pos= " + tab!!.position)
                //选择了一个新的tab，这里参数是tab,可以通过tab.getPosition()或者判断tab.getText()
                //区分不同tab
            }
        })
        // This loop must run after setupWithViewPager so that getTabAt finds the tabs. Tab i shows
        // mTitles[i], and the safe call skips any index that has no tab.
        for (i in mTitles.indices) {
            findViewById<TabLayout>(R.id.tl_select_material).getTabAt(i)
                ?.setCustomView(getTabView(i))
        }
    }

    override fun initListener() {
        super.initListener()
        findViewById<ImageView>(R.id.iv_select_material_back).setOnClickListener {
            finish()
        }

    }

    /**
     * Inflates the tab view against the TabLayout so it gets matching layout params, but passes
     * false so it is not attached. setCustomView attaches it later. position must be a valid index
     * into mTitles.
     */
    private fun getTabView(position: Int): View {
        val view: View = layoutInflater.inflate(
            R.layout.layout_tab_select_material,
            findViewById<TabLayout>(R.id.tl_select_material),
            false
        )
        val tvTitle: TextView = view.findViewById(R.id.tv_select_material_tabs)
        tvTitle.text = mTitles[position]
        return view
    }

    /**
     * Runs the base toolbar setup first, then hides the shared title bar view.
     */
    override fun initTotalBar() {
        super.initTotalBar()
        findViewById<View>(R.id.il_title_bar).visibility = View.GONE
    }
    override fun getLayoutId(): Int = R.layout.activity_select_material
}
