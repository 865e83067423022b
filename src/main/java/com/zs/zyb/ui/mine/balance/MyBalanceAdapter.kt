/*
 * Binds MyCoinsBean items to rows through BaseQuickAdapter, which inflates resId for each item and
 * then calls convert.
 */
package com.zs.zyb.ui.mine.balance

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zs.zyb.ui.mine.coins.MyCoinsBean

class MyBalanceAdapter(resId: Int, coins: ArrayList<MyCoinsBean>) :
    BaseQuickAdapter<MyCoinsBean, BaseViewHolder>(resId, coins) {
    override fun convert(holder: BaseViewHolder, item: MyCoinsBean) {

    }
}
