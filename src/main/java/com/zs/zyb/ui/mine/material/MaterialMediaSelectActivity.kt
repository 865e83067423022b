/*
 * A toolbar activity that only names its layout and logs when initView runs; its onCreate adds
 * nothing beyond the base class.
 */
package com.zs.zyb.ui.mine.material

import android.os.Bundle
import android.util.Log
import com.zs.zyb.R
import com.zs.zyb.base.ToolbarBaseActivity

class MaterialMediaSelectActivity : ToolbarBaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

    }

    override fun initView() {
        Log.i(TAG, "initView: ")

    }

    override fun getLayoutId(): Int = R.layout.activity_material_media_select
}
