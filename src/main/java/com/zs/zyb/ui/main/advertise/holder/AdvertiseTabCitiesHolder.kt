/*
 * Row holder that turns the template's package entries into PackgeDetail items and shows them in a
 * new AdvertiseTabView inside the row's frame. Each bind replaces the previous view, destroy drops
 * it, and the current view is also handed out as the row's child list.
 */
package com.zs.zyb.ui.main.advertise.holder

import android.content.Context
import android.view.View
import android.widget.FrameLayout

import androidx.recyclerview.widget.RecyclerView

import com.zs.zyb.R
import com.zs.zyb.net.bean.advertise.AdvertiseInfoWrapper
import com.zs.zyb.net.bean.advertise.PackgeDetail
import com.zs.zyb.ui.main.advertise.ui.AdvertiseTabView
import com.zs.zyb.ui.main.advertise.ui.ChildRecyclerView

/**
 * 热门圈子：首页模板 packageList 的套餐列表
 */
class AdvertiseTabCitiesHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val mContainer: FrameLayout = itemView.findViewById(R.id.fl_advertise_packages)
    private var mTabView: AdvertiseTabView? = null

    fun bindData(data: AdvertiseInfoWrapper, context: Context?, position: Int) {
        context ?: return
        // The template gives each package's figures; its title is the package name.
        val packages = ArrayList<PackgeDetail>()
        // Null text fields become empty strings, and a null datas list gives an empty package
        // list.
        data.datas?.forEach {
            packages.add(
                PackgeDetail(
                    it.advNum, it.avgExposure ?: "", it.labelStr ?: "", it.markPrice, it.packageId, it.title ?: "",
                    it.packagePrice, "", it.picUrlView, it.playDay, it.playTime ?: "", "", it.pageUrlId ?: "", it.isNeedToken() ?: ""
                )
            )
        }
        // Clearing first keeps one tab view per row when a recycled holder is bound again.
        mContainer.removeAllViews()
        mTabView = AdvertiseTabView(context, packages)
        mContainer.addView(mTabView)
        // Called right after adding, so the new view starts out marked visible.
        mTabView?.onUserVisibleChange(true)
    }

    /**
     * Returns null before the first bind and after destroy.
     */
    fun getCurrentChildRecyclerView(): ChildRecyclerView? = mTabView

    fun destroy() {
        mContainer.removeAllViews()
        mTabView = null
    }
}
