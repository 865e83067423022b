/*
 * Holds a tab's icon strings for its normal and clicked states, both empty by default.
 */
package com.zs.zyb.ui.main.barter.tab

data class TabIcon(
    var normal:String = "",
    var clicked:String = ""
)
