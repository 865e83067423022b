/*
 * Row holder for a barter category. Binding gives the inner list a vertical layout manager and
 * rebuilds the tabs from the bean's titles. destroy detaches the list's adapter and drops the
 * reference, after which binding leaves the list alone.
 */
package com.zs.zyb.ui.main.barter.holder

import android.content.Context
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.tabs.TabLayout
import com.zs.zyb.R
import com.zs.zyb.ui.main.barter.bean.BarterTabData
import com.zs.zyb.ui.main.barter.bean.CategoryBean
import com.zs.zyb.ui.main.barter.ui.ChildRecyclerView

/**
 * 分类行：标题栏 + 商品列表
 */
class SimpleCategoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val mTabLayout: TabLayout = itemView.findViewById(R.id.tl_barter_category)

    /** The list under the tabs; null once destroyed. */
    var currentChildRecyclerView: ChildRecyclerView? = itemView.findViewById(R.id.rv_barter_category)

    fun bindData(bean: CategoryBean, context: Context?, position: Int) {
        currentChildRecyclerView?.layoutManager = LinearLayoutManager(context)
        // Removing old tabs first stops a recycled holder from piling up tabs on each bind.
        mTabLayout.removeAllTabs()
        // BarterTabData holds the look of each tab, one per title.
        val count = minOf(bean.tabTitleList?.size ?: 0, BarterTabData.topTitle.size)
        for (i in 0 until count) {
            mTabLayout.addTab(mTabLayout.newTab().setCustomView(BarterTabData.getTabView(context, i)))
        }
    }

    fun destroy() {
        currentChildRecyclerView?.adapter = null
        currentChildRecyclerView = null
    }
}
