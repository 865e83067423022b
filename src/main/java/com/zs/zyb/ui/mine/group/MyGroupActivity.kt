package com.zs.zyb.ui.mine.group

import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.zs.zyb.R
import com.zs.zyb.base.ToolbarBaseActivity

/**
 * The title bar views (tv_title_name, tv_title_right, iv_title_back) are looked up by id in
 * activity_toolbar_base's title bar, which ToolbarBaseActivity sets around this layout.
 */
class MyGroupActivity : ToolbarBaseActivity() {
    override fun initView() {
        Log.i(TAG, "initView: ")
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_my_group
    }

    override fun initTotalBar() {
        super.initTotalBar()
        findViewById<TextView>(R.id.tv_title_name).text = "我的团队"
        findViewById<TextView>(R.id.tv_title_right).visibility = View.GONE
    }

    override fun initListener() {
        super.initListener()
        findViewById<ImageView>(R.id.iv_title_back).setOnClickListener {
            // The back arrow finishes this activity.
            finish()
        }
    }
}
