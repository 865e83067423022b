/*
 * A toolbar-based screen that PendingFragment opens to edit a listed item. It sets the title text
 * and closes itself when the back arrow is tapped.
 */
package com.zs.zyb.ui.mine.storemanagement

import android.util.Log
import android.widget.ImageView
import android.widget.TextView
import com.zs.zyb.R
import com.zs.zyb.base.ToolbarBaseActivity

class EditShopActivity :ToolbarBaseActivity(){
    override fun initView() {
        Log.i(TAG, "initView: ")
        findViewById<TextView>(R.id.tv_title_name).text = "编辑商品"
    }

    override fun initListener() {
        super.initListener()
        findViewById<ImageView>(R.id.iv_title_back).setOnClickListener {
             finish()
        }
    }


    override fun getLayoutId(): Int  = R.layout.activity_edit_shop
}
