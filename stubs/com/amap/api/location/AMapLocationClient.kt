// Stand-in for com.amap.api.location.AMapLocationClient (AMap location SDK; served by no registry): reports
// the locations Android's LocationManager gives (the last known one first), with the address fields from
// Geocoder. Needs ACCESS_FINE_LOCATION or ACCESS_COARSE_LOCATION granted; without it nothing is reported.
package com.amap.api.location

import android.annotation.SuppressLint
import android.content.Context
import android.location.Geocoder
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper

/**
 * Reports locations from Android's LocationManager: the newest last-known fix among enabled
 * providers first, then updates from each provider at the option's interval. When addresses are
 * wanted and Geocoder exists, the address fields are looked up on a new thread and delivered on
 * the main thread. The started flag gates every report, and a once-only option stops after the
 * first fix.
 */
class AMapLocationClient(context: Context) {
    private val context = context.applicationContext
    private val manager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager?
    private val handler = Handler(Looper.getMainLooper())
    private var option = AMapLocationClientOption()
    private var listener: AMapLocationListener? = null
    private var started = false

    private val updates = object : LocationListener {
        override fun onLocationChanged(location: Location) = report(location)
        override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {}
        override fun onProviderEnabled(provider: String) {}
        override fun onProviderDisabled(provider: String) {}
    }

    fun setLocationOption(option: AMapLocationClientOption) {
        this.option = option
    }

    fun setLocationListener(listener: AMapLocationListener) {
        this.listener = listener
    }

    @SuppressLint("MissingPermission")
    fun startLocation() {
        val manager = manager ?: return
        started = true
        try {
            val providers = manager.getProviders(true)
            providers.mapNotNull { manager.getLastKnownLocation(it) }.maxByOrNull { it.time }?.let { report(it) }
            if (!started) return
            for (provider in providers) {
                manager.requestLocationUpdates(provider, option.interval, 0f, updates, Looper.getMainLooper())
            }
        } catch (e: SecurityException) {
            started = false
        }
    }

    fun stopLocation() {
        started = false
        manager?.removeUpdates(updates)
    }

    fun onDestroy() {
        stopLocation()
        listener = null
    }

    private fun report(location: Location) {
        if (!started) return
        if (option.isOnceLocation) stopLocation()
        val result = AMapLocation(location)
        if (!option.isNeedAddress || !Geocoder.isPresent()) {
            listener?.onLocationChanged(result)
            return
        }
        // Geocoder may go to the network: off the main thread, answer on it
        Thread {
            try {
                @Suppress("DEPRECATION")
                Geocoder(context).getFromLocation(location.latitude, location.longitude, 1)?.firstOrNull()?.let {
                    result.country = it.countryName
                    result.province = it.adminArea
                    result.city = it.locality ?: it.subAdminArea
                    result.district = it.subLocality
                    result.address = it.getAddressLine(0)
                }
            } catch (e: Exception) {
                // No address: the coordinates are still reported
            }
            handler.post { listener?.onLocationChanged(result) }
        }.start()
    }
}
