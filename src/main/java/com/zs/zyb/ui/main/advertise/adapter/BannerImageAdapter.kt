/*
 * Feeds image URL strings to a banner. Each page is a full-size ImageView created in code and
 * filled by Glide. onCreateHolder makes the view, the holder keeps it typed as an ImageView, and
 * onBindView loads the URL for that position into it.
 */
package com.zs.zyb.ui.main.advertise.adapter

import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.youth.banner.adapter.BannerAdapter
import com.zs.zyb.R

class BannerImageAdapter(imageUrls: List<String>): BannerAdapter<String, BannerImageAdapter.ImageHolder>(imageUrls) {

    private val mIcons = intArrayOf(
        R.mipmap.barter_banner,
        R.mipmap.advise_hot_adress2,
        R.mipmap.advise_hot_adress3,
        R.mipmap.advise_hot_adress4,
        R.mipmap.advise_premium_package1,
        R.mipmap.advise_premium_package2
    )

    class ImageHolder(view: View): RecyclerView.ViewHolder(view) {
        // The cast holds because onCreateHolder only ever builds holders around an ImageView.
        var imageView = view as ImageView
    }
    override fun onCreateHolder(parent: ViewGroup?, viewType: Int): ImageHolder {
        // parent is force-unwrapped, so a null parent throws NullPointerException.
        val imageView = ImageView(parent!!.context)
        imageView.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        // FIT_XY stretches the image to fill both dimensions, ignoring its aspect ratio.
        imageView.scaleType = ImageView.ScaleType.FIT_XY
        return ImageHolder(imageView)
    }

    override fun onBindView(holder: ImageHolder?, data: String?, position: Int, size: Int) {
        Log.i("BannerImageAdapter", "onBindView: ====data===$data")
        // data is the URL string at this position; the request is tied to the view's hosting
        // lifecycle.
        Glide.with(holder!!.itemView)
            .load(data)
            .into(holder.imageView)
    }
}
