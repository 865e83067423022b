/*
 * Bare RecyclerView holder that keeps only the item view it receives.
 */
package com.zs.zyb.ui.main.advertise.holder

import android.view.View

import androidx.recyclerview.widget.RecyclerView

class AdvertiseTopMenuHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
