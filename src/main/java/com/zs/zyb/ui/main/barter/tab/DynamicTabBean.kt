/*
 * Describes one tab: a required title, plus an optional description and icon.
 */
package com.zs.zyb.ui.main.barter.tab

data class DynamicTabBean(
    val title: String,
    val desc:String?="",
    val icon: TabIcon? = null
)
