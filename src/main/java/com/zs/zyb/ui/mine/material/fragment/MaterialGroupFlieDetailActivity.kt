/*
 * Shows a bundled image in a zoomable PhotoView and replaces it with the image from the "imageUrl"
 * intent extra when there is one, with the included title bar hidden.
 */
package com.zs.zyb.ui.mine.material.fragment

import android.text.TextUtils
import android.view.View
import com.bumptech.glide.Glide
import com.github.chrisbanes.photoview.PhotoView
import com.zs.zyb.R
import com.zs.zyb.base.ToolbarBaseActivity

class MaterialGroupFlieDetailActivity :ToolbarBaseActivity()  {
    override fun getLayoutId(): Int {
       return  R.layout.activity_material_group_detaill
    }

    override fun initTotalBar() {
        findViewById<View>(R.id.il_title_bar).visibility= View.GONE
    }

    override fun initView() {

        // This bundled image stays shown when the extra is missing or empty.
        findViewById<PhotoView>(R.id.photo_view_group).setImageResource(R.mipmap.order_material_images)

        val imagePath = intent.getStringExtra("imageUrl")
        if(!TextUtils.isEmpty(imagePath)) {
            // Glide loads into the same view that already holds the bundled image, so the loaded
            // image replaces it.
            Glide.with(this)
                .load(imagePath)
                .into(findViewById<PhotoView>(R.id.photo_view_group))
        }
    }
}
