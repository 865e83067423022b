/*
 * Second tab page: builds the same list setup as RecordAllFragment and reuses RecordAllAdapter
 * with the same row and empty layouts. It loads no records, so only the empty view appears.
 */
package com.zs.zyb.ui.main.coins

import android.util.Log

import androidx.recyclerview.widget.LinearLayoutManager

import com.zs.zyb.R
import com.zs.zyb.base.BaseFragment
import com.zs.zyb.ui.main.coins.adapter.RecordAllAdapter
import com.zs.zyb.ui.main.coins.bean.ListRecordBean

import kotlinx.android.synthetic.main.fragment_coin_record_onsale.view.*

class RecordOnSaleFragment : BaseFragment() {
    //数据list
    private lateinit var listRecords: ArrayList<ListRecordBean>
    private lateinit var recordAdapter: RecordAllAdapter
    override fun getLayoutId(): Int {
        return R.layout.fragment_coin_record_onsale
    }

    override fun initViews() {
        Log.i(TAG, "initViews: ")
        // requireView() throws until the fragment's view exists.
        requireView().rv_coin_record_on_sale.layoutManager = LinearLayoutManager(context)
        listRecords = ArrayList()
        recordAdapter = RecordAllAdapter(R.layout.item_fragment_record, listRecords)
        requireView().rv_coin_record_on_sale.adapter = recordAdapter
        recordAdapter.setEmptyView(R.layout.fragment_coin_record_nodata)

        //条目点击事件监听
        recordAdapter.setOnItemClickListener { _, _, position ->
            Log.i(TAG, "initViews: $position")
        }
    }

    override fun getTAG(): String? {
        return super.getTAG()
    }
}
