package com.zs.zyb.ui.main.barter.ui

/**
 * Told when a page inside a list row is shown to or hidden from the user.
 */
interface OnUserVisibleChange {
    fun onUserVisibleChange(isVisibleToUser: Boolean)
}
