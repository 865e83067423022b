/*
 * First step of the shop opening flow: a single button sends the user on to FillShopInfoActivity,
 * which in turn leads to ShopSettingsActivity.
 */
package com.zs.zyb.ui.mine.storemanagement

import android.content.Intent
import android.util.Log
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.zs.zyb.R
import com.zs.zyb.base.ToolbarBaseActivity

class ShopIntroductionActivity : ToolbarBaseActivity() {


    override fun initView() {
        Log.i(TAG, "initView: ")
        findViewById<TextView>(R.id.tv_title_name).text = "我要开通易货店铺"
    }

    override fun initListener() {
        super.initListener()
        findViewById<ImageView>(R.id.iv_title_right).setOnClickListener {
            finish()
        }
        findViewById<Button>(R.id.btn_shop_open).setOnClickListener {
            val intent = Intent()
            intent.setClass(this, FillShopInfoActivity::class.java)
            startActivity(intent)
            // Finishing here keeps the introduction out of the back stack once the user has moved
            // on to the form.
            finish()
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_shop_introduction
}
