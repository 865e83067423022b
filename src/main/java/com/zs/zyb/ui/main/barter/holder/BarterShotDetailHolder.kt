/*
 * Looks up the spot-price TextView once when the row view is created and keeps it.
 */
package com.zs.zyb.ui.main.barter.holder

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.zs.zyb.R

class BarterShotDetailHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val mTv: TextView = itemView.findViewById(R.id.tv_barter_spot_price)
}
