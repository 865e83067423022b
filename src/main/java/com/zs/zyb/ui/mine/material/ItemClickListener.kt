/*
 * Opens the activity's photo and video selection dialog when the item at position 0 is clicked;
 * clicks on any other position do nothing.
 */
package com.zs.zyb.ui.mine.material

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener

class ItemClickListener(private val callback: MaterialGroupAddActivityGetProGroupDetailCallback) :
    OnItemClickListener {
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        when(position){
            0->{
                //选择照片、视频
                callback.activity.showSelectDialog()
            }
        }
    }
}
