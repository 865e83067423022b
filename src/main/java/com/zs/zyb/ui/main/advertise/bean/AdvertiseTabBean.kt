/*
 * Builds the tab views for a strip of city tabs: getTabView inflates the tab layout and labels it
 * with the city at the given index in hotCities.
 */
package com.zs.zyb.ui.main.advertise.bean

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import com.zs.zyb.R

class AdvertiseTabBean {
    companion object {
        val hotCities = arrayOf("北京", "上海", "广州", "深圳", "杭州", "成都")

        fun getTabView(context: Context, position: Int): View {
            val v = LayoutInflater.from(context).inflate(R.layout.layout_tab_advertise, null)
            val textView = v.findViewById<TextView>(R.id.tv_tabs_cities)
            // position must be 0 to 5; any other index throws ArrayIndexOutOfBoundsException.
            textView.text = hotCities[position]
            return v
        }
    }
}
