/*
 * Supplies a list of ListRecordBean rows to a BaseQuickAdapter.
 */
package com.zs.zyb.ui.main.coins.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zs.zyb.ui.main.coins.bean.ListRecordBean

/**
 * resId is the row layout inflated for each item, and records becomes the adapter's initial data.
 */
class RecordAllAdapter (resId:Int, records : ArrayList<ListRecordBean>) : BaseQuickAdapter<ListRecordBean, BaseViewHolder>(resId,records) {

    override fun convert(holder: BaseViewHolder, item: ListRecordBean) {
        // Items are not bound to any views.
    }
}
