/*
 * Second step of opening a shop: the user picks one image for each of two license slots, then
 * submits, which moves on to ShopSettingsActivity. Both image slots repeat the same picker flow,
 * and each writes only into the ImageView that was tapped.
 */
package com.zs.zyb.ui.mine.storemanagement

import android.content.Intent
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.kelin.photoselector.PhotoSelector
import com.zs.zyb.R
import com.zs.zyb.base.ToolbarBaseActivity

class FillShopInfoActivity : ToolbarBaseActivity() {
    override fun initView() {
        findViewById<TextView>(R.id.tv_title_name).text = "填写店铺信息"

    }

    override fun initListener() {
        super.initListener()
        // Closes from the right-hand title icon, the same way ShopIntroductionActivity does.
        findViewById<ImageView>(R.id.iv_title_right).setOnClickListener {
            finish()
        }
        findViewById<Button>(R.id.btn_shop_submit_check).setOnClickListener {
            val intent = Intent()
            intent.setClass(this, ShopSettingsActivity::class.java)
            startActivity(intent)
            // Finishing after the launch removes this form from the back stack, so Back from the
            // settings screen does not return here.
            finish()
        }
        findViewById<ImageView>(R.id.iv_business_license).setOnClickListener {
            PhotoSelector.openPhotoSelector(this, 1) {
                // A null or empty result counts as a cancel and only shows a toast, so the slot
                // keeps its current image.
                if (it.isNullOrEmpty()) {
                    Toast.makeText(this, "选择已被取消", Toast.LENGTH_SHORT).show()
                } else {
                    val uri = it[0].getUri(this)
                    findViewById<ImageView>(R.id.iv_business_license).setImageURI(uri)
                    PhotoSelector.removeSelected(this, 0)
                }
            }
        }

        findViewById<ImageView>(R.id.iv_food_business_license).setOnClickListener {
            PhotoSelector.openPhotoSelector(this, 1) {
                if (it.isNullOrEmpty()) {
                    Toast.makeText(this, "选择已被取消", Toast.LENGTH_SHORT).show()
                } else {
                    val uri = it[0].getUri(this)
                    findViewById<ImageView>(R.id.iv_food_business_license).setImageURI(uri)
                    PhotoSelector.removeSelected(this, 0)
                }
            }
        }
    }


    override fun getLayoutId(): Int = R.layout.activity_fil_shop_info
}
