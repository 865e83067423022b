/*
 * First tab page: a vertical list filled with ten identical placeholder records, where tapping any
 * row opens the detail screen. initViews sets the layout manager, creates listRecords, hands it to
 * the adapter with an empty view, loads the data, then sets the click listener.
 */
package com.zs.zyb.ui.main.coins

import android.content.Intent
import android.util.Log

import androidx.recyclerview.widget.LinearLayoutManager

import com.zs.zyb.R
import com.zs.zyb.base.BaseFragment
import com.zs.zyb.ui.main.coins.adapter.RecordAllAdapter
import com.zs.zyb.ui.main.coins.bean.ListRecordBean

import kotlinx.android.synthetic.main.fragment_coin_record_all.view.*

class RecordAllFragment : BaseFragment() {
    //数据list
    private lateinit var listRecords: ArrayList<ListRecordBean>
    private lateinit var recordAdapter: RecordAllAdapter
    override fun getLayoutId(): Int {
        return R.layout.fragment_coin_record_all
    }

    override fun initViews() {
        Log.i(TAG, "initViews: ")
        // requireView() throws if the fragment's view does not exist yet, so initViews must run
        // after the view is created.
        requireView().rv_coin_record_all.layoutManager = LinearLayoutManager(context)
        listRecords = ArrayList()
        recordAdapter = RecordAllAdapter(R.layout.item_fragment_record, listRecords)
        requireView().rv_coin_record_all.adapter = recordAdapter
        recordAdapter.setEmptyView(R.layout.fragment_coin_record_nodata)
        // Must come after listRecords is assigned; before that, the lateinit field throws on
        // access.
        loadData()
        //条目点击事件监听
        recordAdapter.setOnItemClickListener { adapter, view, position ->
            Log.i(TAG, "initViews: $position")
            // The intent carries no extras, so the detail screen gets nothing about which row was
            // tapped.
            val intent = Intent()
            context?.let {
                intent.setClass(it, ListingRecordDetailActivity::class.java)
            }
            startActivity(intent)
        }
    }

    private fun loadData() {
        //假加载10条数据
        listRecords.addAll(
            MutableList(10) {
                // MutableList(10) runs this lambda ten times, giving ten separate beans with equal
                // fields.
                ListRecordBean(
                    "出售价：￥0.90/个",
                    "出售中",
                    "上架时间：2020-09-22 10:00:00",
                    "2",
                    "100",
                    "88"
                )
            }
        )
    }

    override fun getTAG(): String? {
        return super.getTAG()
    }
}
