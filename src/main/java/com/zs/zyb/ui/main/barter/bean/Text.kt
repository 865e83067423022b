/*
 * Holds a vertical LinearLayoutManager whose default item layout params are full width and wrap
 * content.
 */
package com.zs.zyb.ui.main.barter.bean

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class Text {
    private var context: Context? = null

    /**
     * Created during initialization while context is still null, so the manager receives that
     * null.
     */
    var layoutManager: LinearLayoutManager = object : LinearLayoutManager(context) {
        override fun generateDefaultLayoutParams(): RecyclerView.LayoutParams {
            // items fill the width and wrap their height
            return RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
    }
}
