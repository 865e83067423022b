/*
 * Shows the featured-advertising home page as a lazily loaded fragment. Each time the fragment
 * becomes visible it clears the row list and requests the index template with type "0". The
 * success callback turns that one response into four typed rows for AdvertiseAdapter. The adapter
 * is built in initViews over the same mHomePageDatas list, so rows appended later appear once
 * notifyDataSetChanged runs. A sticky location event fills the city label, and the other request
 * helpers only log the response or the failure message.
 */
package com.zs.zyb.ui.main

import android.graphics.Color
import android.util.Log
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.gson.Gson
import com.zs.zyb.R
import com.zs.zyb.base.BaseLazyFragment
import com.zs.zyb.net.RetrofitHelper
import com.zs.zyb.net.bean.DataResponse
import com.zs.zyb.net.bean.advertise.AdvertiseInfo
import com.zs.zyb.net.bean.advertise.AdvertiseInfoWrapper
import com.zs.zyb.net.callback.HttpBaseCallback
import com.zs.zyb.net.extension.baseCallbacka
import com.zs.zyb.net.extension.getAdvInfo
import com.zs.zyb.net.extension.getAdvPackage
import com.zs.zyb.net.extension.getAdvPackageInfo
import com.zs.zyb.net.extension.getAdvertiseValue
import com.zs.zyb.net.extension.getIndexTemplateInfo
import com.zs.zyb.ui.main.advertise.adapter.AdvertiseAdapter
import com.zs.zyb.ui.main.event.LocationGdEvent
import com.zs.zyb.utils.SPUtil
import kotlinx.android.synthetic.main.fragment_advertise.*
import org.greenrobot.eventbus.Subscribe

/**
 * 特色广告 首页
 */
class AdvertiseFragment : BaseLazyFragment() {
    private var pages = 1
    private var mDataList: ArrayList<AdvertiseInfo> =
        ArrayList()
    private lateinit var mAdvertiseAdapter: AdvertiseAdapter

    /**
     * This is the list handed to AdvertiseAdapter. Each successful load appends four wrappers, in
     * the order header, top menu, mid ads, tab cities, and each wrapper pairs one list from the
     * response with the adapter's view-type constant.
     */
    private val mHomePageDatas: ArrayList<AdvertiseInfoWrapper> by lazy { ArrayList() }

    private val mGson: Gson by lazy {
        Gson()
    }
    /**
     * Read from SPUtil with an empty-string default on first access only, then cached for the
     * fragment's lifetime; the stored value is cast to String.
     */
    private val access_token: String by lazy {
        SPUtil[context, "access_token", ""] as String
    }

    override fun onFirstVisibleToUser() {
        Log.i(TAG, "onFirstVisibleToUser: AdvertiseFragment")
        // Clearing before loading stops a repeat visit from stacking another four rows under the
        // previous ones.
        mHomePageDatas.clear()
        loadData()
    }

    override fun onVisibleToUser() {
        Log.i(TAG, "onVisibleToUser: AdvertiseFragment")
        // Same clear-then-load step as the first visit, so every return to this fragment rebuilds
        // the rows from a fresh response.
        mHomePageDatas.clear()
        loadData()

    }

    override fun onInvisibleToUser() {
        Log.i(TAG, "onInvisibleToUser: AdvertiseFragment")
    }

    override fun initViews() {
        // The pull-to-refresh gesture is switched off, so reloads come only from the visibility
        // callbacks.
        swLayout_advertise.isEnabled = false
        // Registering here lets the sticky LocationGdEvent handler below fill the city label.
        registerEventBus()
        // 特色广告
        mDataList = ArrayList()
        prv_advertise.layoutManager = LinearLayoutManager(context)
        // The adapter receives mHomePageDatas itself, and later loads add to that same list before
        // notifying.
        mAdvertiseAdapter = AdvertiseAdapter(mHomePageDatas, context)
        prv_advertise.initLayoutManager()
        prv_advertise.adapter = mAdvertiseAdapter
        // 设置下来刷新的颜色
        swLayout_advertise.setColorSchemeColors(Color.RED)
    }

    /**
     * Because the subscription is sticky, EventBus also delivers the most recent event that was
     * posted before registration.
     */
    @Subscribe(sticky = true)
    fun getLocation(event: LocationGdEvent) {
        Log.i(TAG, "AdvertiseFragment getLocation: ${event.location}")
        // A null location falls back to the unknown-city string resource instead of a city name.
        if(event.location!=null){
            tv_advertise_city.text = event.location!!.city
        }else{
            tv_advertise_city.setText(R.string.main_city_unknown)
        }

    }

    fun loadData() {
            getIndexTemplateInfo("0")
    }

    override fun initListener() {
        super.initListener()
        iv_advise_banner_dot.setOnClickListener {
        }


    }

    private fun getIndexTemplateInfo(type: String) {
        // The request runs through baseCallbacka, and the outcome arrives in either onSuccess or
        // onFailure below.
        RetrofitHelper.instance.getIndexTemplateInfo(type).baseCallbacka()
            .subscribe(object : HttpBaseCallback<DataResponse<AdvertiseInfo>>() {
                override fun onSuccess(dataResponse: DataResponse<AdvertiseInfo>) {
                    Log.i(TAG, "onSuccess: " + dataResponse.toString())
                    val data: AdvertiseInfo? = dataResponse.data
                    // When data is null nothing is added and the adapter is not notified, so the
                    // list stays empty after the clear.
                    data?.let {
                        mHomePageDatas.add(
                            AdvertiseInfoWrapper(
                                it.detailList,
                                AdvertiseAdapter.TYPE_ADVERTISE_HEADER
                            )
                        )

                        mHomePageDatas.add(AdvertiseInfoWrapper(it.iconList, AdvertiseAdapter.TYPE_ADVERTISE_TOP_MENU))
                        mHomePageDatas.add(AdvertiseInfoWrapper(it.midPicList, AdvertiseAdapter.TYPE_ADVERTISE_MID_ADS))
                        mHomePageDatas.add(AdvertiseInfoWrapper(it.packageList, AdvertiseAdapter.TYPE_ADVERTISE_TAB_CITIES))
                        // This call depends on initViews having already assigned the lateinit
                        // adapter.
                        mAdvertiseAdapter.notifyDataSetChanged()
                    }
                }

                // A failure is only logged, so the list keeps whatever it held after the clear.
                override fun onFailure(t: String?) {
                    Log.i(TAG, "onFailure: getIndexTemplateInfo===$t")
                }
            })


    }


    private fun getAdvertiseValue() {
        // Sends the fixed argument "12" and logs only the response or the failure text.
        RetrofitHelper.instance.getAdvertiseValue("12").baseCallbacka()
            .subscribe(object : HttpBaseCallback<DataResponse<Any>>() {
                override fun onSuccess(t: DataResponse<Any>) {
                    Log.i(TAG, "onSuccess: " + t.toString())
                }

                override fun onFailure(t: String?) {
                    Log.i(TAG, "onFailure: upLoadMaterial" + t)
                }


            })
    }

    private fun getAdvertiseInfo(authorization: String) {
        // The authorization value is passed through unchanged, and the result is only logged.
        RetrofitHelper.instance.getAdvPackageInfo(authorization).baseCallbacka()
            .subscribe(object : HttpBaseCallback<DataResponse<Any>>() {
                override fun onSuccess(t: DataResponse<Any>) {
                    Log.i(TAG, "onSuccess: getAdvertiseInfo  " + t.toString())
                }

                override fun onFailure(t: String?) {
                    Log.i(TAG, "onFailure: getAdvertiseInfo" + t)
                }


            })
    }

    private fun getAdvPackage(
        authorization: String, packageId: String
    ) {
        // Both arguments are forwarded as given, and the package-detail response is only logged.
        RetrofitHelper.instance.getAdvPackage(
            authorization,
            packageId
        ).baseCallbacka()
            .subscribe(object : HttpBaseCallback<DataResponse<Any>>() {
                override fun onSuccess(t: DataResponse<Any>) {
                    Log.i(TAG, "onSuccess: getAdvPackage====获取套餐详情====  " + t.toString())
                }

                override fun onFailure(t: String?) {
                    Log.i(TAG, "onFailure: getAdvPackage=====获取套餐详情====" + t)
                }


            })
    }

    private fun getAdvInfo(
        authorization: String, packageId: String
    ) {
        // Same pattern as getAdvPackage but for the ad-slot detail query; the result is only
        // logged.
        RetrofitHelper.instance.getAdvInfo(
            authorization,
            packageId
        ).baseCallbacka()
            .subscribe(object : HttpBaseCallback<DataResponse<Any>>() {
                override fun onSuccess(t: DataResponse<Any>) {
                    Log.i(TAG, "onSuccess: getAdvInfo ====查询广告位明细=== " + t.toString())
                }

                override fun onFailure(t: String?) {
                    Log.i(TAG, "onFailure: getAdvInfo===查询广告位明细===" + t)
                }


            })
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_advertise
    }
}
