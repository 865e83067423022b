/*
 * Opens the activity's media selection dialog when the item at position 0 is tapped; taps on any
 * other position do nothing.
 */
package com.zs.zyb.ui.mine.material

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener

class VideoItemClickListener(private val callback: UploadVideoCallback) : OnItemClickListener {
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {

            when (position) {
                0 -> {
                    callback.activity.showSelectDialog()
                    }
            }
        }

}
