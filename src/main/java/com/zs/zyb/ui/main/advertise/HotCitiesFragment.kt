/*
 * Supplies fragment_advertise_hot_cities as the layout of a lazily shown fragment. initViews and
 * all three visibility callbacks only log, so this class binds no data or listeners to the layout.
 */
package com.zs.zyb.ui.main.advertise

import android.util.Log

import com.zs.zyb.R
import com.zs.zyb.adapter.BasePagerAdapter
import com.zs.zyb.base.BaseLazyFragment

/**
 * 广告-热门城市
 */
class HotCitiesFragment : BaseLazyFragment() {
    private var mPagerAdapter: BasePagerAdapter? = null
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
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_advertise_hot_cities
    }

}
