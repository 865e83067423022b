/*
 * Shows a detail screen whose vertical list starts from an empty recordDetail, and nothing in this
 * class adds to it, so only the empty-state layout appears. initView sets the title, layout
 * manager, adapter and empty view in that order.
 */
package com.zs.zyb.ui.main.coins

import androidx.recyclerview.widget.LinearLayoutManager

import com.zs.zyb.R
import com.zs.zyb.base.ToolbarBaseActivity
import com.zs.zyb.ui.main.coins.adapter.RecordDetailAdapter
import com.zs.zyb.ui.main.coins.bean.ListRecordDetailBean

import kotlinx.android.synthetic.main.activity_listing_record_detail.*

class ListingRecordDetailActivity : ToolbarBaseActivity() {
    //数据list
    private lateinit var recordDetail: ArrayList<ListRecordDetailBean>
    private lateinit var recordDetailAdapter: RecordDetailAdapter

    override fun initView() {
        tv_title_name.text = "明细"
        rv_record_detail_list.layoutManager = LinearLayoutManager(this)
        recordDetail = ArrayList()
        recordDetailAdapter = RecordDetailAdapter(R.layout.item_fragment_record, recordDetail)
        rv_record_detail_list.adapter = recordDetailAdapter
        // Shown while the adapter holds no items.
        recordDetailAdapter.setEmptyView(R.layout.fragment_coin_record_nodata)

    }

    override fun getTAG(): String? {
        return super.getTAG()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_listing_record_detail
    }
}
