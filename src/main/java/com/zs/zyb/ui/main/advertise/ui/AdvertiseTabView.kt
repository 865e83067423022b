/*
 * A scrollable list view shows PackgeDetail entries in a single-column grid and opens a web page
 * screen when an entry is tapped. Construction copies the packDetails passed in into mDataList,
 * which backs the PopularPackagesAdapter. It then registers a scroll listener that checks whether
 * to load more on every scroll-state change. Visibility callbacks set a one-time loaded flag the
 * first time the view is shown to the user.
 */
package com.zs.zyb.ui.main.advertise.ui

import android.content.Context
import android.content.Intent
import android.util.AttributeSet

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.zs.zyb.net.bean.advertise.PackgeDetail
import com.zs.zyb.ui.main.advertise.ZybWebViewActivity
import com.zs.zyb.ui.main.advertise.adapter.PopularPackagesAdapter
import com.zs.zyb.ui.main.barter.ui.OnUserVisibleChange
import com.zs.zyb.utils.LogUtil

class AdvertiseTabView @JvmOverloads constructor(
    context: Context,
    var packDetails: ArrayList<PackgeDetail>? = null,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ChildRecyclerView(context, attrs, defStyleAttr), OnUserVisibleChange {
    val TAG: String by lazy {
        "*********- " + AdvertiseTabView::class.java.simpleName + " -*************"
    }
    private var hasLoadData = false
    /**
     * This list is the adapter's data, and click positions index straight into it, so it must stay
     * in step with what the adapter shows.
     */
    private val mDataList = arrayListOf<PackgeDetail>()

    init {
        initRecyclerView()
        initLoadMore()

    }

    private fun initRecyclerView() {
        packDetails?.let {
            for (i in it) {
                mDataList.add(i)
            }
        }
        // A span count of 1 makes the grid a single column.
        layoutManager = GridLayoutManager(context, 1)
        val adapter = PopularPackagesAdapter(mDataList)
        this.adapter = adapter
        adapter.setOnItemClickListener { adapter, view, position ->
            val packageDetail = mDataList[position]
            LogUtil.d(TAG, "packageId = " + packageDetail.packageId)
            val intent = Intent()
            // The entry's page id and a fixed page type go to the web activity as intent extras.
            intent.putExtra("h5_page_url", packageDetail.pageUrlId)
            intent.putExtra("h5_page_type", "popular_packages_detail")
            context?.let { it1 ->
                intent.setClass(
                    it1, ZybWebViewActivity::class.java
                )
            }
            context!!.startActivity(intent)
        }

    }

    private fun initLoadMore() {
        addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                tryLoadMoreIfNeed()
            }

        })
    }

    private fun tryLoadMoreIfNeed() {
        // 屏幕滑动到最后四条，加载更多
        adapter ?: return
        // A staggered layout reports one last visible position per span. With 20 items the
        // threshold is 16, so any span showing position 16 or later calls loadMore, and a true
        // result skips the remaining spans.
        layoutManager?.run {
            if (this is StaggeredGridLayoutManager) {
                val count = spanCount
                val lastVisiblePositions = IntArray(count)
                findLastVisibleItemPositions(lastVisiblePositions)
                for (pos in lastVisiblePositions) {
                    if (pos >= adapter!!.itemCount - 4) {
                        if (loadMore()) {
                            return
                        }
                    }
                }
            }
        }
    }

    private fun initData() {
        hasLoadData = true
    }

    override fun onUserVisibleChange(isVisibleToUser: Boolean) {
        // The flag limits initData to one run, on the first callback that reports the view as
        // visible.
        if (!hasLoadData && isVisibleToUser) {
            initData()
        }
    }

    private fun loadMore(): Boolean {

        return true
    }
}
