/*
 * Builds custom tab views from two parallel title arrays, giving each tab a top line and a lower
 * line.
 */
package com.zs.zyb.ui.main.barter.bean

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.zs.zyb.R

class BarterTabData {
    companion object {
        val topTitle = arrayOf("全部","精选","精选2","精选3")
        val underTitle = arrayOf("全部商品","为你推荐","为你推荐2","为你推荐3")
        /**
         * position indexes both arrays, so it must be 0 to 3. The view is inflated without a
         * parent, leaving the layout params to whichever container it is added to.
         */
        fun getTabView(context: Context?,position:Int): View? {
            val v: View = LayoutInflater.from(context).inflate(R.layout.layout_tab_barter, null)
            val topTitleView = v.findViewById<TextView>(R.id.tv_tabs_top_title)
            topTitleView.text = topTitle[position]
            val underTitleView = v.findViewById<TextView>(R.id.tv_tabs_under_title)
            underTitleView.text = underTitle[position]
            return v
        }
    }

}
