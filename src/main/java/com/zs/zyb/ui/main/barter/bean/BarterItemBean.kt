/*
 * Row bean for a multi-item adapter, where itemType is fixed at construction and selects the row
 * kind.
 */
package com.zs.zyb.ui.main.barter.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

class BarterItemBean(override val itemType: Int) : MultiItemEntity {

    companion object {
        const val TYPE_HEADER = 0;
        const val TYPE_HOT = 1;
        const val TYPE_TODAY_SPECIAL = 2;
        const val TYPE_CHOOSE_GOODS = 3;
        const val TYPE_CHOOSE_GOODS_DETAIL = 4;
    }

    /**
     * Independent of itemType; setting one leaves the other unchanged.
     */
    var type: Int = 0
    var content: String? = null
}
