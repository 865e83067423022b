/*
 * Lists LogList entries, writing each entry's step and creation time into two text views of the
 * row layout passed in as resId.
 */
package com.zs.zyb.ui.mine.material.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zs.zyb.R
import com.zs.zyb.net.bean.material.LogList

class CheckStatusAdapter(resId:Int, logList:ArrayList<LogList>):BaseQuickAdapter<LogList,BaseViewHolder>(resId, logList) {

    override fun convert(holder: BaseViewHolder, item: LogList) {
        holder.setText(R.id.tv_material_check_status,item.step)
        holder.setText(R.id.tv_material_check_time,item.createTime)
    }
}
