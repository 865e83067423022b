package com.zs.zyb.utils

import android.app.Activity
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.zs.zyb.app.MyApp
import com.zs.zyb.ui.main.event.LocationGdEvent
import org.greenrobot.eventbus.EventBus

/**
 * AMap location for one screen: startMapLocation reports each location (with its address) to the
 * callback until stopMapLocation. Each location is also kept in MyApp.mapLocation (read by the web
 * pages' links) and posted as a sticky LocationGdEvent (the home tab's city).
 */
class MapLocationHelper(activity: Activity, private val callBack: LocationCallBack) {
    private val client = AMapLocationClient(activity)

    init {
        client.setLocationOption(AMapLocationClientOption().apply { isNeedAddress = true })
        client.setLocationListener {
            if (it != null) {
                MyApp.instance().mapLocation = it
                EventBus.getDefault().postSticky(LocationGdEvent(it))
            }
            callBack.onCallLocationSuc(it)
        }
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
