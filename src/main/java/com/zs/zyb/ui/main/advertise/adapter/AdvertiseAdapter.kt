/*
 * Builds the advertising home list, where each AdvertiseInfoWrapper's itemType picks a row layout
 * and holder, and binding wires that row's clicks. Most clicks start ZybWebViewActivity with an
 * "h5_page_url" extra; the top-menu value "ZybMaterialLibraryActivity" starts that native screen
 * instead. Entries that set isNeedToken to "1" first check the stored "access_token" and show the
 * toLogin dialog when it is empty. The tab-cities holder is kept in a field so that
 * getCurrentChildRecyclerView and destroy can reach it from outside the list.
 */
package com.zs.zyb.ui.main.advertise.adapter

import android.content.Context
import android.content.Intent
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.youth.banner.Banner
import com.youth.banner.indicator.CircleIndicator
import com.youth.banner.listener.OnBannerListener
import com.zs.zyb.R
import com.zs.zyb.app.MyApp
import com.zs.zyb.net.bean.advertise.AdvertiseInfoWrapper
import com.zs.zyb.net.bean.login.UserInfo
import com.zs.zyb.net.bean.login.UserLoginData
import com.zs.zyb.ui.main.advertise.ZybWebViewActivity
import com.zs.zyb.ui.main.advertise.holder.AdvertiseBannerHolder
import com.zs.zyb.ui.main.advertise.holder.AdvertiseHotCitiesDetailHolder
import com.zs.zyb.ui.main.advertise.holder.AdvertiseHotSpecialHolder
import com.zs.zyb.ui.main.advertise.holder.AdvertiseMidAdsrHolder
import com.zs.zyb.ui.main.advertise.holder.AdvertiseTabCitiesHolder
import com.zs.zyb.ui.main.advertise.holder.AdvertiseTopMenuHolder
import com.zs.zyb.ui.main.advertise.ui.ChildRecyclerView
import com.zs.zyb.ui.mine.material.ZybMaterialLibraryActivity
import com.zs.zyb.utils.LogUtil
import com.zs.zyb.utils.SPUtil
import com.zs.zyb.view.NoTitleDialog

/**
 * The nullable context is used to start activities and to read SPUtil values. datas is used as
 * given, so changing it needs the usual notify calls.
 */
class AdvertiseAdapter(
    val datas: ArrayList<AdvertiseInfoWrapper>,
    context: Context?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    val TAG: String by lazy {
        AdvertiseAdapter::class.java.simpleName
    }
    /**
     * Public and mutable. Click listeners read this property when the click happens, not when the
     * row is bound, so replacing it also changes where rows that are already bound send their
     * clicks.
     */
    var context = context
    /**
     * Null until a TYPE_ADVERTISE_TAB_CITIES row is first created. Each new holder of that type
     * overwrites it, so only the most recent one is reachable.
     */
    private var mAdvertiseTabCitiesHolder: AdvertiseTabCitiesHolder? = null

    /**
     * The view type comes straight from the data, so it must match the companion constants. Any
     * other value, such as 5 or -1, falls to the hot-cities layout in onCreateViewHolder.
     */
    override fun getItemViewType(position: Int): Int {
        return datas[position].itemType
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view: View
        return when (viewType) {
            TYPE_ADVERTISE_HEADER -> {
                view = LayoutInflater.from(viewGroup.context)
                    .inflate(R.layout.item_advertise_banner, viewGroup, false)
                AdvertiseBannerHolder(view)
            }
            TYPE_ADVERTISE_TOP_MENU -> {
                view = LayoutInflater.from(viewGroup.context)
                    .inflate(R.layout.item_advertise_muen, viewGroup, false)
                AdvertiseTopMenuHolder(view)
            }
            TYPE_ADVERTISE_MID_ADS -> {
                view = LayoutInflater.from(viewGroup.context)
                    .inflate(R.layout.item_advertise_mid_ads, viewGroup, false)
                AdvertiseMidAdsrHolder(view)
            }
            TYPE_ADVERTISE_TODAY_SPECIAL -> {
                view = LayoutInflater.from(viewGroup.context)
                    .inflate(R.layout.item_advertise_hot_special, viewGroup, false)
                AdvertiseHotSpecialHolder(view)
            }
            TYPE_ADVERTISE_TAB_CITIES -> {
                view = LayoutInflater.from(viewGroup.context)
                    .inflate(R.layout.item_advertise_package_tabs, viewGroup, false)
                // Stored before it is returned so that the adapter's public methods can later
                // reach this holder.
                mAdvertiseTabCitiesHolder = AdvertiseTabCitiesHolder(view)
                mAdvertiseTabCitiesHolder as AdvertiseTabCitiesHolder
            }
            else -> {
                view = LayoutInflater.from(viewGroup.context)
                    .inflate(R.layout.item_advertise_hot_cities, viewGroup, false)
                AdvertiseHotCitiesDetailHolder(view)
            }
        }
    }

    override fun getItemCount(): Int {
        return datas.size
    }

    /**
     * Dispatch depends on the holder's class, not on the view type, so each branch depends on
     * onCreateViewHolder's mapping from type to holder.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, pos: Int) {
        if (holder is AdvertiseBannerHolder) {
            //轮播图
            val list: ArrayList<String> = ArrayList()
            datas[pos].datas?.forEach {
                list.add(it.picUrlView)
            }

            val mAdapter: BannerImageAdapter = BannerImageAdapter(list)

            // apply returns the Banner itself, which lets the click listener be chained onto the
            // same view.
            holder.itemView.findViewById<Banner<String, BannerImageAdapter>>(R.id.advertise_banner).apply {
                setIndicator(CircleIndicator(this@AdvertiseAdapter.context))
                setBannerRound(20f)
                setAdapter(mAdapter)
            }.setOnBannerListener(object : OnBannerListener<String> {
                override fun OnBannerClick(data: String?, position: Int) {
                    // The clicked banner index looks up the entry through the pos captured at bind
                    // time. A missing entry or an empty pageUrlId ends the click silently.
                    val detail = datas[pos].datas?.get(position) ?: return
                    val pageUrlId = detail.pageUrlId
                    if (pageUrlId.isNullOrEmpty()) {
                        return
                    }
                    LogUtil.d(TAG, "detailList =  $detail")
                    // A null flag becomes "", which never equals "1", so such entries open without
                    // any token check.
                    val isNeedToken = detail.isNeedToken() ?: ""

                    // The token is read on each click rather than at bind time, so logging in
                    // after the row was bound takes effect right away.
                    val token = SPUtil[context, "access_token", ""] as String

                    // For example, an empty token with flag "1" shows the login dialog, while an
                    // empty token with flag "0" opens the page directly.
                    if (token.isEmpty() && isNeedToken == "1") {
                        Log.i(TAG, "onBindViewHolder: 跳转登录")
                        context?.let {
                            toLogin(it)
                        }
                    } else {
                        val intent = Intent()
                        intent.putExtra("h5_page_url", pageUrlId)
                        intent.putExtra("h5_page_type", "public")
                        intent.setClass(context!!, ZybWebViewActivity::class.java)
                        context!!.startActivity(intent)
                    }
                }

            })
        } else if (holder is AdvertiseTopMenuHolder) {
            // The layout has five fixed icon and label slots, and the loop below fills them in
            // data order.
            holder.itemView.run {
                val imageViews = arrayListOf<ImageView>(
                    findViewById(R.id.iv_advertise_icon_1),
                    findViewById(R.id.iv_advise_icon_2),
                    findViewById(R.id.iv_advise_icon_3),
                    findViewById(R.id.iv_advise_icon_4),
                    findViewById(R.id.iv_advise_icon_5)
                )
                val textViews = arrayListOf<TextView>(
                    findViewById<TextView>(R.id.tv_advertise_icon_1_text),
                    findViewById(R.id.tv_advsise_icon_2_text),
                    findViewById(R.id.tv_advsise_icon_3_text),
                    findViewById(R.id.tv_advsise_icon_4_text),
                    findViewById(R.id.tv_advsise_icon_5_text)
                )

                // Holders are recycled, so every icon is hidden first. With three entries, slots 0
                // to 2 become visible and slots 3 and 4 stay gone. The loop expects at most five
                // entries, one per slot.
                imageViews.forEach {
                    it.visibility = View.GONE
                }
                val list = datas[pos].datas
                val size = list?.size ?: 0
                for (index in 0 until size) {
                    imageViews[index].visibility = View.VISIBLE
                    // The slot index is kept in the view's tag, which lets onClick find its entry
                    // again.
                    imageViews[index].tag = index
                    Glide.with(imageViews[index])
                        .load(list?.get(index)?.picUrlView)
                        .into(imageViews[index])
                    // Only the label text is set here; the label views are not hidden along with
                    // the icons.
                    textViews[index].text =  list?.get(index)?.title?:""


                    val onClickListener = object : View.OnClickListener {
                        override fun onClick(view: View?) {
                            // The index is recovered from the tag set during binding, not from the
                            // loop variable.
                            val i = view!!.tag.toString().toInt()
                            val detail = list?.get(i)
                            if (detail != null) {
                                // A null pageUrlId becomes "", which makes the click end at the
                                // empty check below.
                                val pageUrlId = detail.pageUrlId ?: ""
                                Log.i(TAG, "onBindViewHolder:  $pageUrlId")
                                val isNeedToken = detail.isNeedToken() ?: ""
                                Log.i(TAG, "isNeedToken:  $isNeedToken")
                                val secondPageUrlId = detail.secondPageUrlId
                                val seqNo = detail.seqNo
                                if (pageUrlId.isEmpty()) {
                                    return
                                }
                                val token = SPUtil[this@AdvertiseAdapter.context, "access_token", ""] as String
                                val intent = Intent()
                                // pageUrlId works either as a marker for a native screen or as the
                                // web path passed to ZybWebViewActivity.
                                when(pageUrlId){
                                    "ZybMaterialLibraryActivity" -> {
                                        if (token.isEmpty() && isNeedToken == "1") {
                                            Log.i(TAG, "onBindViewHolder: 跳转登录")
                                            this@AdvertiseAdapter.context?.let {
                                                toLogin(it)
                                            }
                                        } else {
                                            intent.setClass(this@AdvertiseAdapter.context!!, ZybMaterialLibraryActivity::class.java)
                                            this@AdvertiseAdapter.context!!.startActivity(intent)
                                        }
                                    }
                                    else -> {
                                        if (token.isEmpty() && isNeedToken == "1") {
                                            this@AdvertiseAdapter.context?.let {
                                                toLogin(it)
                                            }
                                        } else {
                                            //SeqNo == 4 是 代理这个板块
                                            var userInfoJson =  SPUtil[this@AdvertiseAdapter.context, "user_info", ""] as String
                                            var userInfo: UserInfo? = null
                                            val gson = MyApp.instance?.mGson
                                            userInfoJson?.let {goodJson->
                                                userInfo = gson?.fromJson(goodJson,
                                                    UserLoginData::class.java)?.userInfo
                                            }
                                            // secondPageUrlId is chosen only when seqNo is 4,
                                            // userInfo exists, and isGoldAgent or isGroupAgent is
                                            // "1". For example, seqNo 4 with isGroupAgent "1"
                                            // opens secondPageUrlId, while seqNo 4 with no stored
                                            // user opens pageUrlId.
                                            val link = if (seqNo == 4 && userInfo != null) {
                                                if (userInfo!!.isGoldAgent == "1" || userInfo!!.isGroupAgent == "1"){
                                                    secondPageUrlId
                                                } else{
                                                    pageUrlId
                                                }
                                            }else{
                                                pageUrlId
                                            }
                                            intent.putExtra("h5_page_url", link)
                                            intent.putExtra("h5_page_type", "public")
                                            intent.setClass(this@AdvertiseAdapter.context!!, ZybWebViewActivity::class.java)
                                            this@AdvertiseAdapter.context!!.startActivity(intent)
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // A new listener object is attached for each visible slot on every bind.
                    imageViews[index].setOnClickListener(onClickListener)
                }
            }
        } else if (holder is AdvertiseMidAdsrHolder) {
            //中间广告位
            holder.itemView.run {
                // A new MidAdsClickListener, built with this adapter, replaces the previous one on
                // each bind.
                findViewById<ImageView>(R.id.iv_advise_adspace).setOnClickListener(MidAdsClickListener(this@AdvertiseAdapter))
            }
        } else if (holder is AdvertiseTabCitiesHolder) {
            //热门圈子
            holder.bindData(datas[pos],context,pos)
        } else if (holder is AdvertiseHotSpecialHolder) {
            holder.itemView.run {
                // These three tiles open fixed web paths with no token check, and unlike the
                // data-driven rows they set no "h5_page_type" extra.
                findViewById<ConstraintLayout>(R.id.cl_hot_recommend_detail).setOnClickListener(
                    object : View.OnClickListener {
                        override fun onClick(view: View?) {
                            val intent = Intent()
                            intent.putExtra("h5_page_url", "/#/tradeCoin/hotRecommend")
                            intent.setClass(this@AdvertiseAdapter.context!!, ZybWebViewActivity::class.java)
                            this@AdvertiseAdapter.context!!.startActivity(intent)
                        }

                    }
                )
                findViewById<ConstraintLayout>(R.id.cl_advise_today_special).setOnClickListener(
                    object : View.OnClickListener {
                        override fun onClick(view: View?) {
                            val intent = Intent()
                            intent.putExtra("h5_page_url", "/#/tradeCoin/nowPrice")
                            intent.setClass(this@AdvertiseAdapter.context!!, ZybWebViewActivity::class.java)
                            this@AdvertiseAdapter.context!!.startActivity(intent)
                        }

                    }
                )

                findViewById<ConstraintLayout>(R.id.cl_choose_goods).setOnClickListener(
                    object : View.OnClickListener {
                        override fun onClick(view: View?) {
                            val intent = Intent()
                            intent.putExtra("h5_page_url", "/#/tradeCoin/goodies")
                            intent.setClass(this@AdvertiseAdapter.context!!, ZybWebViewActivity::class.java)
                            this@AdvertiseAdapter.context!!.startActivity(intent)
                        }

                    }
                )
            }
        } else if (holder is AdvertiseHotCitiesDetailHolder) {
            // The whole row is clickable. It always opens the same package-detail path with a
            // fixed cityId extra, whatever the row's data holds.
            holder.itemView.run {
                setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View?) {
                        val intent = Intent()
                        intent.putExtra("h5_page_url", "/#/advert/hotCirclePackageDetail")
                        intent.putExtra("cityId", "2012080342302440000")
                        intent.setClass(this@AdvertiseAdapter.context!!, ZybWebViewActivity::class.java)
                        this@AdvertiseAdapter.context!!.startActivity(intent)

                    }
                })
            }
        }
    }

    /**
     * Returns null until a tab-cities row has been created. Otherwise it asks the most recently
     * created one of those holders.
     */
    fun getCurrentChildRecyclerView(): ChildRecyclerView? {
        return mAdvertiseTabCitiesHolder?.getCurrentChildRecyclerView()
    }

    /**
     * Only types 0 to 4 are named here; every other itemType uses the hot-cities row.
     */
    companion object {
        /*头部banner轮播*/
        const val TYPE_ADVERTISE_HEADER = 0

        /*顶部菜单栏*/
        const val TYPE_ADVERTISE_TOP_MENU = 1

        /*中间广告区*/
        const val TYPE_ADVERTISE_MID_ADS = 2

        /*今日特价*/
        const val TYPE_ADVERTISE_TODAY_SPECIAL = 3

        /*热门城市*/
        const val TYPE_ADVERTISE_TAB_CITIES = 4
    }

    /**
     * Only the stored tab-cities holder receives this call, and nothing happens if none was
     * created. Call it when the page that owns the list is torn down.
     */
    fun destroy() {
        mAdvertiseTabCitiesHolder?.destroy()
    }

    /**
     * 去登录提示框
     */
    fun toLogin(context: Context) {
        // The dialog layout is inflated with no parent and handed to NoTitleDialog, along with the
        // dialog style and two size values.
        val inflate: View = View.inflate(context, R.layout.dialog_to_login, null)
        val loginDialog = NoTitleDialog(context, inflate, R.style.DialogTheme1, 272f, 0f)
        // ToLoginListener receives both the dialog and the context, so it can respond to the
        // dialog's actions.
        loginDialog.setOnDialogListener(ToLoginListener(loginDialog, context))
        loginDialog.setCancelable(true)
        loginDialog.show()
    }

}
