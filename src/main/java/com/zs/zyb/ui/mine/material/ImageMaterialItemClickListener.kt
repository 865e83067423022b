/*
 * Opens the activity's source picker when the first row of the image list is tapped; taps on any
 * other row are ignored.
 */
package com.zs.zyb.ui.mine.material

import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener

class ImageMaterialItemClickListener(private val activity: MaterialGroupAddActivity) : OnItemClickListener{
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        when (position) {
            0 -> {
                activity.showSelectDialog()
                // item 的点击事件
            }
        }
    }
}
