/*
 * Binds each PackgeDetail to an item_advertise_hot_cities row, used for the load-more list of hot
 * cities. convert writes the prices and play stats as formatted text. It then loads the package
 * picture through Glide with a rounded-corner transform and finally sets the label chips.
 * handleLabel first hides all four label views and then shows one per comma-separated label,
 * because rows are recycled.
 */
package com.zs.zyb.ui.main.advertise.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.matisse.utils.UIUtils
import com.zs.zyb.R
import com.zs.zyb.glide.RoundedCornersTransform
import com.zs.zyb.net.bean.advertise.PackgeDetail
import com.zs.zyb.utils.LogUtil

/**
 * 热门城市-加载更多的数据适配器
 */

class PopularPackagesAdapter(list: MutableList<PackgeDetail>) :
    BaseQuickAdapter<PackgeDetail, BaseViewHolder>(R.layout.item_advertise_hot_cities, list) {

    /**
     * Computed once, on first use, from the class simple name wrapped in asterisks.
     */
    val TAG by lazy { "*********- ${PopularPackagesAdapter::class.java.simpleName} -*************" }

    override fun convert(holder: BaseViewHolder, item: PackgeDetail) {
        LogUtil.d(TAG, "------------------------------------------")
        // 设置广告费
        val packagePrice = item.packagePrice
        // String templates print a null value as "null", so a missing price shows as "￥null".
        holder.getView<TextView>(R.id.tv_hot_cities_advertise_price)
            .text = "￥$packagePrice"
        // 设置划线价
        holder.getView<TextView>(R.id.tv_hot_cities_draw_line_price)
            .text = "￥${item.markPrice}"
        // 设置标题名称
        holder.getView<TextView>(R.id.tv_hot_cities_premium_package_title)
            .setText(item.packageName)
        // 设置投放周期
        holder.getView<TextView>(R.id.tv_hot_cities_advertise_delivery_cycle)
            .setText("${item.playDay}天")
        // 设置播出次数
        holder.getView<TextView>(R.id.tv_hot_cities_advertise_play_times)
            .setText("播出${item.playTime}次")
        // 设置播放屏数
        holder.getView<TextView>(R.id.tv_hot_cities_advertise_play_screen)
            .setText("播出屏幕${item.advNum}面")
        // 设置曝光量
        holder.getView<TextView>(R.id.tv_hot_cities_advertise_exposure)
            .setText("曝光量≥${item.avgExposure}人次")
        // 设置图像
        val mImageView = holder.getView<ImageView>(R.id.iv_hot_cities_premium_package)
        // The radius is 9dp converted to pixels for the current context, so corners keep the same
        // physical size on every screen density.
        val roundedCornersTransform =
            RoundedCornersTransform(context, UIUtils.dp2px(context, 9f))


        // Only the first two corner flags are set, so rounding is limited to those two corners.
        roundedCornersTransform.setNeedCorner(true, true, false, false)
        // A gray color placeholder shows until the bitmap is loaded and transformed.
        Glide.with(context)
            .asBitmap()
            .load(item.picUrlView)
            .apply(RequestOptions.placeholderOf(R.color.cp_color_gray_deep).transform(roundedCornersTransform))
            .into(mImageView)
        // 是否有标签的内容
        handleLabel(item.labelStr, holder)
    }

    /**
     * 时候有标签内容，并且只拿前4位数据
     */
    private fun handleLabel(labelStr: String?, holder: BaseViewHolder) {
        // Exactly four label slots, so at most four labels can ever be shown.
        val labelViews = arrayOf(
            holder.getView<TextView>(R.id.tv_premium_package_hot),
            holder.getView<TextView>(R.id.tv_premium_package_flow),
            holder.getView<TextView>(R.id.tv_premium_package_food),
            holder.getView<TextView>(R.id.tv_premium_package_apparel)
        )
        var index = 0
        // 先隐藏，再处理
        while (index < labelViews.size) {
            // Resets every slot, so labels from a recycled row's previous item cannot stay
            // visible.
            labelViews[index].visibility = View.GONE
            index++
        }
        // Null or empty input leaves all four slots hidden.
        if (labelStr.isNullOrEmpty()) {
            return
        }
        index = 0
        // 显示标签
        val split = labelStr.split(",")
        // Stops at whichever is shorter: "热门,流量" shows two slots, six labels show only the first
        // four. Pieces are not trimmed, and "a," yields an empty second label that is still made
        // visible.
        while (index < split.size && index < labelViews.size) {
            labelViews[index].text = split[index]
            labelViews[index].visibility = View.VISIBLE
            index++
        }
    }
}
