package com.zs.zyb.ui.main.barter.ui

import android.content.Context
import android.util.AttributeSet

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Outer list of a tab page whose rows may hold a [ChildRecyclerView].
 */
class ParentRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {

    /** A vertical list, one row under the other. */
    fun initLayoutManager() {
        layoutManager = LinearLayoutManager(context)
    }
}
