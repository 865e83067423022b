package com.zs.zyb.ui.main.barter.bean

/**
 * One row of the barter list. type picks the row layout; the category row (type 3) carries the
 * tab titles.
 */
class CategoryBean {
    var title: String? = null
    var tabTitleList: ArrayList<String>? = null
    var type: Int = 0
}
