package com.zs.zyb.ui.login.adapter

import com.zs.zyb.model.City

/**
 * What the city picker reports: a pick (its row and city), a tap on locate, or a cancel.
 */
interface OnPickListener {
    fun onPick(position: Int, data: City)
    fun onLocate()
    fun onCancel()
}
