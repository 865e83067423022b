/*
 * Holds an optional title and names row-type codes 0 to 4, the same codes BarterItemBean uses.
 */
package com.zs.zyb.ui.main.barter.bean

class BarterEntity {
    var title: String? = null

    companion object {
        const val TYPE_HEADER = 0;
        const val TYPE_HOT = 1;
        const val TYPE_TODAY_SPECIAL = 2;
        const val TYPE_CHOOSE_GOODS = 3;
        const val TYPE_CHOOSE_GOODS_DeTAIL = 4;
    }
}
