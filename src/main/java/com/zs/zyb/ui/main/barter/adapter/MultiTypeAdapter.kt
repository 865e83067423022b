/*
 * Drives a RecyclerView whose row kind comes from each CategoryBean's type: types 0 to 3 get
 * banner, hot, today-special and category holders, and any other value gets a spot-detail holder.
 * onCreateViewHolder inflates the layout for the type and remembers the category holder.
 * onBindViewHolder then does one of three things: it sets up the image banner, attaches click
 * listeners that open ZybWebViewActivity with a page path, or hands the bean to the category
 * holder. getCurrentChildRecyclerView and destroy work only through that remembered holder, so
 * they return null or do nothing until a category row has been created.
 */
package com.zs.zyb.ui.main.barter.adapter

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.youth.banner.Banner
import com.youth.banner.indicator.CircleIndicator
import com.zs.zyb.R
import com.zs.zyb.ui.main.advertise.ZybWebViewActivity
import com.zs.zyb.ui.main.advertise.adapter.BannerImageAdapter
import com.zs.zyb.ui.main.barter.bean.CategoryBean
import com.zs.zyb.ui.main.barter.holder.BarterBannerHolder
import com.zs.zyb.ui.main.barter.holder.BarterPopHolder
import com.zs.zyb.ui.main.barter.holder.BarterShotDetailHolder
import com.zs.zyb.ui.main.barter.holder.BarterTodayHolder
import com.zs.zyb.ui.main.barter.holder.SimpleCategoryViewHolder
import com.zs.zyb.ui.main.barter.ui.ChildRecyclerView

class MultiTypeAdapter(private val dataSet: ArrayList<CategoryBean>, var context: Context?) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Set each time a category holder is created, so a later creation replaces the earlier one and
     * only the newest is reachable.
     */
    private var mCategoryViewHolder: SimpleCategoryViewHolder? = null

    /**
     * The bean's type picks the layout; for example, type 3 gives a category row, and type 4 or
     * any unlisted value falls through to the spot-detail row.
     */
    override fun getItemViewType(position: Int) = dataSet[position].type

    override fun onCreateViewHolder(
        viewGroup: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        var holder: RecyclerView.ViewHolder
        if (viewType == TYPE_HEADER) {
            val bannerView = LayoutInflater.from(viewGroup.context)
                .inflate(R.layout.layout_barter_banner, viewGroup, false)
            holder = BarterBannerHolder(bannerView)
        } else if (viewType == TYPE_HOT) {
            val bannerView =
                LayoutInflater.from(viewGroup.context).inflate(R.layout.item_barter_hot, viewGroup, false)
            holder = BarterPopHolder(bannerView)
        } else if (viewType == TYPE_TODAY_SPECIAL) {
            val bannerView = LayoutInflater.from(viewGroup.context)
                .inflate(R.layout.item_barter_today_special, viewGroup, false)
            holder = BarterTodayHolder(bannerView)
        } else if (viewType == TYPE_CATEGORY) {
            val bannerView = LayoutInflater.from(viewGroup.context)
                .inflate(R.layout.layout_item_category, viewGroup, false)
            holder = SimpleCategoryViewHolder(bannerView)
            // Stored so getCurrentChildRecyclerView and destroy can reach this holder after
            // creation.
            mCategoryViewHolder = holder
            return holder
        } else {
            val bannerView = LayoutInflater.from(viewGroup.context)
                .inflate(R.layout.item_barter_spot_detail, viewGroup, false)
            holder = BarterShotDetailHolder(bannerView)
        }
        return holder
    }


    /**
     * Read on every banner bind, so replacing this list changes what the next bind shows.
     */
    var imageUrls: List<String> = listOf(
        "https://www.baidu.com/img/flexible/logo/pc/result.png",
        "https://static.oschina.net/new-osc/img/logo_osc_simple.svg",
        "https://img.zcool.cn/community/013c7d5e27a174a80121651816e521.jpg",
        "https://img.zcool.cn/community/01b8ac5e27a173a80120a895be4d85.jpg",
        "https://img.zcool.cn/community/01a85d5e27a174a80120a895111b2c.jpg",
        "https://img.zcool.cn/community/01085d5e27a174a80120a8958791c4.jpg"
    )

    override fun getItemCount() = dataSet.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, pos: Int) {
        if (holder is BarterBannerHolder) {
            // A new banner adapter is built on every bind of the header row; if the layout has no
            // barter_banner view, setup is skipped.
            val bannerAdapter = BannerImageAdapter(imageUrls)
            val banner: Banner<String, BannerImageAdapter>? = holder.itemView.findViewById(R.id.barter_banner)
            banner?.let {
                it.setIndicator(CircleIndicator(context))
                // Corner radius passed to the banner.
                it.setBannerRound(
                    20f
                )
                it.setAdapter(bannerAdapter)
            }
        } else if (holder is BarterPopHolder) {
            // The whole hot row is the click target.
            holder.itemView.setOnClickListener {
                val intent = Intent()
                // "h5_page_url" carries the page path that ZybWebViewActivity opens; the hot row
                // opens hotRecommend, the today-special panel nowPrice.
                intent.putExtra("h5_page_url", "/#/tradeCoin/hotRecommend")
                // The target class is set only when context is non-null.
                context?.let { it -> intent.setClass(it, ZybWebViewActivity::class.java) }
                context!!.startActivity(intent)
            }

        } else if (holder is BarterTodayHolder) {
            // The today-special row has two separate click targets, each opening its own page
            // path.
            holder.itemView.findViewById<ConstraintLayout>(R.id.cl_advise_today_special).setOnClickListener {
                val intent = Intent()
                intent.putExtra("h5_page_url", "/#/tradeCoin/nowPrice")
                context?.let { it -> intent.setClass(it, ZybWebViewActivity::class.java) }
                context!!.startActivity(intent)
            }
            holder.itemView.findViewById<ConstraintLayout>(R.id.cl_barter_choose_goods).setOnClickListener {
                val intent = Intent()
                intent.putExtra("h5_page_url", "/#/tradeCoin/goodies")
                context?.let { it -> intent.setClass(it, ZybWebViewActivity::class.java) }
                context!!.startActivity(intent)
            }
        } else if (holder is SimpleCategoryViewHolder) {
            // Only category rows read the bean at bind time; the other row kinds ignore its
            // content.
            val data = dataSet[pos]
            holder.bindData(data, context, pos)
        } else if (holder is BarterShotDetailHolder) {
            // The whole spot-detail row opens the trade detail page.
            holder.itemView.setOnClickListener {
                val intent = Intent()
                intent.putExtra("h5_page_url", "/#/tradeCoin/tradeDetail")
                context?.let { it -> intent.setClass(it, ZybWebViewActivity::class.java) }
                context!!.startActivity(intent)
            }
        }
    }

    //find current RecyclerView
    fun getCurrentChildRecyclerView(): ChildRecyclerView? {
        // Null until onCreateViewHolder has produced a category holder.
        return if (mCategoryViewHolder != null) {
            mCategoryViewHolder!!.currentChildRecyclerView
        } else {
            null
        }
    }

    /**
     * Forwards to the remembered category holder; does nothing if none has been created.
     */
    fun destroy() {
        if (mCategoryViewHolder != null) {
            mCategoryViewHolder!!.destroy()
        }
    }

    /**
     * These values must match the type values stored in CategoryBean, or rows fall through to the
     * spot-detail layout.
     */
    companion object {
        private const val TYPE_HEADER = 0
        private const val TYPE_HOT = 1
        private const val TYPE_TODAY_SPECIAL = 2
        private const val TYPE_CATEGORY = 3
    }
}
