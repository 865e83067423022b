/*
 * Finds the device's coarse position once and turns it into a street address, which goes to a
 * registered LocationChangeListener and out as a sticky EventBus LocationEvent. The single shared
 * instance lives in Inner and keeps the context, LocationManager and listeners between calls.
 * Callers set the listener first, then call initPermission, which requests permission or goes
 * straight to startLocation. startLocation uses the last known fix if there is one; otherwise it
 * subscribes to updates and unsubscribes after the first fix through onActivityStoped. Missing
 * permission or no usable provider is reported through the listener's boolean callbacks instead of
 * an address.
 */
package com.zs.zyb.utils

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.location.Address
import android.location.Criteria
import android.location.Geocoder
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Build
import android.os.Bundle
import android.util.Log
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.zs.zyb.ui.main.event.LocationEvent
import java.util.Locale
import org.greenrobot.eventbus.EventBus

/**
 * 定位工具
 */

class LocationUtil private constructor() {
    private var m_locationManager: LocationManager? = null
    private var mContext: Context? = null
    private var locationListener: LocationListener? = null
    private var locationChangeListener: LocationChangeListener? = null


    companion object {
        private const val TAG = "LocationUtil"
        /**
         * Inner is initialized on first access, so every caller shares one lazily created
         * LocationUtil.
         */
        val instance: LocationUtil
            get() = Inner.locationUtil
        /**
         * Identifies the permission request made by initPermission in the activity's
         * permission-result callback.
         */
        const val REQUEST_CODE_LOCATION = 1000
    }

    private object Inner {
        val locationUtil = LocationUtil()
    }

    @SuppressLint("MissingPermission")
    fun startLocation(context: Context) {
        Log.i(TAG, "startLocation: ")
        // The context is kept for the Geocoder in getAddress, which may run later from the
        // location callback.
        this.mContext = context
        // Without permission the listener gets hasAccessLocation(false) and no provider or update
        // is touched.
        if (!hasAccessLocation(context)) {
            Log.i(TAG, "startLocation: !hasAccessLocation")

            if (locationChangeListener != null) {
                locationChangeListener!!.hasAccessLocation(false)
            }
            return
        }
        // A listener left from an earlier call is reused; only onActivityStoped clears it.
        if (null == locationListener) {
            Log.i(TAG, "locationListener null: ")
            locationListener = object : LocationListener {
                override fun onLocationChanged(location: Location) {
                    val address: Address? = getAddress(location)
                    if (null != address && locationChangeListener != null) {
                        locationChangeListener!!.onLocationChange(address)
                    }
                    // Unsubscribing right after the first update makes this a one-shot lookup, and
                    // nulling locationListener makes the next startLocation build a new one.
                    onActivityStoped()
                }

                override fun onProviderDisabled(arg0: String) {
                    Log.e(TAG, "onProviderDisabled $arg0")
                }

                override fun onProviderEnabled(arg0: String) {
                    Log.e(TAG, "onProviderEnabled$arg0")
                }

                override fun onStatusChanged(arg0: String, arg1: Int, arg2: Bundle) {
                    Log.e(TAG, "onProviderEnabled $arg0")
                }
            }
        }
        m_locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        val criteria = Criteria()
        criteria.accuracy = Criteria.ACCURACY_COARSE //设置为粗略精度
        criteria.isAltitudeRequired = false //设置是否需要返回海拔信息
        criteria.isBearingRequired = false //设置是否需要返回方位信息
        criteria.isCostAllowed = true //设置是否允许产生资费
        criteria.powerRequirement = Criteria.POWER_LOW //设置为低功耗
        // Passing true limits the choice to enabled providers, so null means no enabled provider
        // fits the coarse, low-power criteria.
        val bestProvider = m_locationManager!!.getBestProvider(criteria, true)
        // The passive provider only receives fixes requested by others, so it is treated like no
        // provider; the failure goes to hasOpenLocation(false) on Android 8.0 and above and to
        // hasLocation(false) below.
        if (bestProvider == null || bestProvider == LocationManager.PASSIVE_PROVIDER) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (locationChangeListener != null) {
                    locationChangeListener!!.hasOpenLocation(false)
                }
            } else {
                if (locationChangeListener != null) {
                    locationChangeListener!!.hasLocation(false)
                }
            }
            return
        }
        if (locationListener != null) {
            // A cached fix is reported at once and no update subscription is made.
            val location = m_locationManager!!.getLastKnownLocation(bestProvider)
            if (null != location) {
                val address: Address? = getAddress(location)
                if (null != address && locationChangeListener != null) {
                    locationChangeListener!!.onLocationChange(address)
                }
            } else {
                // Asks for updates at most every 1000 ms with no minimum distance; the first one
                // reaches onLocationChanged above.
                m_locationManager!!.requestLocationUpdates(
                    bestProvider,
                    1000,
                    0.0f,
                    locationListener!!
                )
            }
        }

    }

    /**
     * activity 停止是调用 释放资源
     */
    fun onActivityStoped() {
        Log.e(TAG, "onActivityStoped")
        // A second call does nothing, because locationListener is already null after the first.
        if (locationListener != null) {
            m_locationManager!!.removeUpdates(locationListener!!)
            locationListener = null
        }

    }

    private fun getAddress(location: Location?): Address? {
        var addList: List<Address>? = null
        var address: Address? = null
        if (null != location) {
            try {
                // Reverse geocoding asks for at most one result; any exception, for example a
                // network failure, is logged and leaves the address null.
                addList = Geocoder(mContext, Locale.getDefault()).getFromLocation(
                    location.latitude,
                    location.longitude,
                    1
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        if (addList != null && !addList.isEmpty()) {
            if (null != addList[0]) {
                address = addList[0]
            }
            // The sticky event is posted only when the geocoder returned results, so later
            // EventBus subscribers still receive the latest address; nothing is posted on failure.
            EventBus.getDefault().postSticky(LocationEvent(address))
            Log.i(TAG, "getAddress: $address")
        }

        return address
    }

    private fun hasAccessLocation(context: Context): Boolean {
        // Any one of coarse, fine or background location permission is enough for this check to
        // pass.
        return (ContextCompat.checkSelfPermission(
            context,
            Manifest.permission.ACCESS_COARSE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(
            context, Manifest.permission.ACCESS_FINE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(
            context,
            Manifest.permission.ACCESS_BACKGROUND_LOCATION
        ) == PackageManager.PERMISSION_GRANTED)
    }

    fun setOnLocationChangeListener(listener: LocationChangeListener?) {
        locationChangeListener = listener
    }

    fun initPermission(context: Context) {
        // Below Android 6.0 permissions are granted at install time, so location starts directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!hasAccessLocation(context)) {
                // The context must be an Activity here for the cast to succeed; only coarse and
                // fine permissions are requested, under REQUEST_CODE_LOCATION.
                ActivityCompat.requestPermissions(
                    context as Activity, arrayOf(
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION
                    ), REQUEST_CODE_LOCATION
                )
            } else {
                startLocation(context)
            }
        } else {
            startLocation(context)
        }
    }

    /**
     * This class calls the three boolean callbacks only with false: for missing permission, or for
     * no usable provider (hasOpenLocation on Android 8.0+, hasLocation below).
     */
    interface LocationChangeListener {
        fun hasAccessLocation(access: Boolean)
        fun hasOpenLocation(open: Boolean)
        fun hasLocation(location: Boolean)
        fun onLocationChange(address: Address)
    }

    fun isGpsOpen(): Boolean {
        // Reports false until a startLocation call has passed the permission check and fetched the
        // LocationManager, whatever the actual GPS setting.
        if (null != m_locationManager) {
            return m_locationManager!!.isProviderEnabled(LocationManager.GPS_PROVIDER)
        } else {
            return false
        }
    }
}
