/*
 * Shows one image in a zoomable PhotoView, loaded by Glide from the "imageUrl" intent extra, with
 * the base activity's included title bar hidden.
 */
package com.zs.zyb.ui.mine.material.fragment

import android.text.TextUtils
import android.view.View
import com.bumptech.glide.Glide
import com.github.chrisbanes.photoview.PhotoView
import com.zs.zyb.R
import com.zs.zyb.base.ToolbarBaseActivity

class ImagesMaterialDetailActivity : ToolbarBaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_images_material_detail
    }

    override fun initTotalBar() {
        // The title bar is hidden here, not configured.
        findViewById<View>(R.id.il_title_bar).visibility= View.GONE
    }
    override fun initView() {
        val imagePath = intent.getStringExtra("imageUrl")
        // A missing or empty extra skips the Glide load and leaves the view as the layout defines
        // it.
        if(!TextUtils.isEmpty(imagePath)) {
            Glide.with(this)
                .load(imagePath)
                .into(findViewById<PhotoView>(R.id.photo_view))
        }
    }
}
