/*
 * Holds one mutable, nullable title string that defaults to empty.
 */
package com.zs.zyb.ui.mine.material.event

data class TopTitleEvent(
    var title: String? = ""
)
