/*
 * Lists coin trade records: BaseQuickAdapter inflates the given layout for each
 * ZyCoinsTradeDetail, and convert fills that row's single text view.
 */
package com.zs.zyb.ui.mine.coins

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zs.zyb.R
import com.zs.zyb.net.bean.mine.ZyCoinsTradeDetail

class MyCoinsAdapter(resId: Int, coins: ArrayList<ZyCoinsTradeDetail>) :
    BaseQuickAdapter<ZyCoinsTradeDetail, BaseViewHolder>(resId, coins) {
    override fun convert(holder: BaseViewHolder, item: ZyCoinsTradeDetail) {
        // Creation time and calNumber share one text view, separated by two spaces.
        holder.setText(R.id.tv_mine_coins_detail, "${item.createTime}  ${item.calNumber}")
    }
}
