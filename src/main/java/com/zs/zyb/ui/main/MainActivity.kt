/*
 * Hosts five tab fragments in a pager that can't be swiped, driven by a RadioGroup whose buttons
 * are built from mTabs at runtime. Checking a button moves the pager to that button's index in the
 * group, and selectTab does both from the launch or new intent. Once location permission is
 * granted, one MapLocationHelper starts; it stops on the first non-null fix and again in
 * onDestroy, where the activity also leaves ActivityCollector.
 */
package com.zs.zyb.ui.main

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.amap.api.location.AMapLocation
import com.kelin.okpermission.OkPermission
import com.selnero.wants.widget.tab.model.RadioItem
import com.zs.zyb.R
import com.zs.zyb.adapter.BasePagerAdapter
import com.zs.zyb.ui.main.order.OrderFragment
import com.zs.zyb.utils.ActivityCollector
import com.zs.zyb.utils.MapLocationHelper
import com.zs.zyb.view.MyViewPager

/**
 * 主页：底部标签切换首页、订单、我的、交易、中易币
 *
 * The Int extra "index" picks the tab, in onCreate and again in onNewIntent (singleTask). Tab
 * positions are the values the starters send: 0 home, 1 orders (sent after an order is paid or
 * fails), 2 mine (sent after a recharge). Barter and coins follow at 3 and 4.
 */
class MainActivity : AppCompatActivity(), MapLocationHelper.LocationCallBack {

    /**
     * Only the first item starts checked, matching the default tab. The order here is tab order,
     * because the check listener maps a button to its child index.
     */
    private val mTabs = arrayListOf(
        RadioItem("首页", 0, R.drawable.main_tab_icon, R.color.main_tab_text, true),
        RadioItem("订单", 0, R.drawable.main_tab_icon, R.color.main_tab_text),
        RadioItem("我的", 0, R.drawable.main_tab_icon, R.color.main_tab_text),
        RadioItem("交易", 0, R.drawable.main_tab_icon, R.color.main_tab_text),
        RadioItem("中易币", 0, R.drawable.main_tab_icon, R.color.main_tab_text)
    )

    // Same order as mTabs.
    private val mFragments: MutableList<Fragment> = mutableListOf(
        AdvertiseFragment(),
        OrderFragment(),
        MineFragment(),
        BarterFragment(),
        BuyCoinsFragment()
    )

    private lateinit var mViewPager: MyViewPager
    private lateinit var mRadioGroup: RadioGroup
    private var mLocationHelper: MapLocationHelper? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        ActivityCollector.addActivity(this)

        mViewPager = findViewById(R.id.vp_main)
        mViewPager.adapter = BasePagerAdapter(supportFragmentManager).apply {
            setFragments(mViewPager, mFragments)
        }
        mViewPager.setSmoothScroll(false)
        mViewPager.setCanScroll(false)
        // With the limit equal to the page count, no tab page is torn down when switching, so each
        // keeps its state.
        mViewPager.offscreenPageLimit = mFragments.size

        mRadioGroup = findViewById(R.id.rg_main_tab)
        mTabs.forEach { mRadioGroup.addView(createTab(it)) }
        // The page is chosen by child index, not by the generated id, so buttons must be added in
        // the same order as mFragments.
        mRadioGroup.setOnCheckedChangeListener { group, checkedId ->
            mViewPager.currentItem = group.indexOfChild(group.findViewById(checkedId))
        }
        // This must run after the buttons are added, since selectTab reads them by position.
        selectTab(intent.getIntExtra("index", 0))
        // One location at start: MapLocationHelper hands it to the home tab's city and the web links
        OkPermission.with(this)
            .addDefaultPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
            .checkAndApply { granted, _ ->
                if (granted) {
                    // The helper is created only on grant; if permission is denied it stays null
                    // and the stop calls do nothing.
                    mLocationHelper = MapLocationHelper(this, this)
                    mLocationHelper?.startMapLocation()
                }
            }
    }

    override fun onCallLocationSuc(locations: AMapLocation?) {
        // A null result leaves the helper running until a real fix arrives.
        if (locations != null) mLocationHelper?.stopMapLocation()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Replacing the stored intent keeps getIntent() in line with the latest start.
        setIntent(intent)
        selectTab(intent.getIntExtra("index", 0))
    }

    private fun selectTab(index: Int) {
        // Out-of-range extras are clamped: index 9 picks the last tab (4), and -1 picks home (0).
        val position = index.coerceIn(0, mTabs.size - 1)
        (mRadioGroup.getChildAt(position) as RadioButton).isChecked = true
        mViewPager.currentItem = position
    }

    private fun createTab(item: RadioItem): RadioButton {
        val button = RadioButton(this)
        // RadioGroup tracks the checked button by id, so each button needs a unique one.
        button.id = View.generateViewId()
        // Width 0 with weight 1 shares the group's row evenly among the buttons.
        button.layoutParams = RadioGroup.LayoutParams(0, RadioGroup.LayoutParams.WRAP_CONTENT, 1f)
        button.gravity = Gravity.CENTER
        // Removing the radio circle leaves only the icon above the text.
        button.buttonDrawable = null
        button.text = item.text
        if (item.backgroundID != 0) button.setBackgroundResource(item.backgroundID)
        button.setCompoundDrawablesWithIntrinsicBounds(0, item.drawableID, 0, 0)
        button.setTextColor(ContextCompat.getColorStateList(this, item.textColorID))
        button.isChecked = item.checked
        return button
    }

    override fun onDestroy() {
        super.onDestroy()
        mLocationHelper?.stopMapLocation()
        ActivityCollector.removeActivity(this)
    }
}
