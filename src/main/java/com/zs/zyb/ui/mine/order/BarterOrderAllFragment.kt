/*
 * Fills a single-column list with eleven identical sample orders and binds it through
 * BarterOrderAllAdapter, with gaps between rows from GridItemDecoration.
 */
package com.zs.zyb.ui.mine.order

import android.util.Log
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.zs.zyb.R
import com.zs.zyb.base.BaseFragment
import com.zs.zyb.ui.main.barter.decoration.GridItemDecoration

/**
 *  description :兑换订单全部订单
 */
class BarterOrderAllFragment : BaseFragment() {

    override fun getLayoutId() = R.layout.fragment_barter_order_all

    override fun initViews() {
        Log.i(getTAG(), "initViews: ")
        // 创建一个ArrayList对象用于存储订单列表
        val homeList = ArrayList<BarterOrderBean>()
        // The range 0..10 is inclusive, so eleven rows are added.
        for (i in 0..10) {
            // 添加示例订单数据
            homeList.add(
                BarterOrderBean(
                    "订单号：20201209099380",
                    "待发货",
                    "", "小米无线充蓝牙音箱30W快充小米无线充蓝牙音箱30W快充... ",
                    "X4", "白色", "8888"
                )
            )

        }
        val adapter = BarterOrderAllAdapter(homeList)
        // requireView throws unless the fragment's view exists, so initViews must run after the
        // layout is inflated.
        val rv = requireView().findViewById<RecyclerView>(R.id.rv_barter_order_all)


        // 设置LayoutManager
        rv.layoutManager = StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL)
        // 设置ItemDecoration
        val spacing = context?.resources!!.getDimensionPixelSize(R.dimen.dp_12)
        rv.addItemDecoration(GridItemDecoration(1, spacing))
        // 设置适配器
        rv.adapter = adapter
    }
}
