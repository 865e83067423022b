/*
 * Supplies a list of ListRecordDetailBean rows to a BaseQuickAdapter.
 */
package com.zs.zyb.ui.main.coins.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zs.zyb.ui.main.coins.bean.ListRecordDetailBean

/**
 * resId names the layout inflated for every row, and records is handed over as the starting data
 * set.
 */
class RecordDetailAdapter (resId:Int, records : ArrayList<ListRecordDetailBean>) : BaseQuickAdapter<ListRecordDetailBean, BaseViewHolder>(resId,records) {

    override fun convert(holder: BaseViewHolder, item: ListRecordDetailBean) {
        // Items are not bound to any views.
    }
}
