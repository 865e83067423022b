package com.zs.zyb.ui.main.advertise.ui

/**
 * The home page uses the same child list as the barter page.
 */
typealias ChildRecyclerView = com.zs.zyb.ui.main.barter.ui.ChildRecyclerView
