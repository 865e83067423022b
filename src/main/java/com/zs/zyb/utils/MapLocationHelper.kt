package com.zs.zyb.utils

import android.app.Activity
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption

/**
 * AMap location for one screen: startMapLocation reports each location (with its address) to the
 * callback until stopMapLocation.
 */
class MapLocationHelper(activity: Activity, private val callBack: LocationCallBack) {
    private val client = AMapLocationClient(activity)

    init {
        client.setLocationOption(AMapLocationClientOption().apply { isNeedAddress = true })
        client.setLocationListener { callBack.onCallLocationSuc(it) }
    }

    fun startMapLocation() {
        client.startLocation()
    }

    fun stopMapLocation() {
        client.stopLocation()
    }

    interface LocationCallBack {
        fun onCallLocationSuc(locations: AMapLocation?)
    }
}
