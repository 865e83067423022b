/*
 * Robolectric shadow for Geocoder, active in tests that list it in @Config(shadows). Every reverse
 * lookup gives one fixed address, and locateAt gives the shadow LocationManager an enabled GPS
 * provider and a fresh fix.
 */
package com.zs.zyb.web

import android.content.Context
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.location.LocationManager
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import java.util.Locale

/** The address lookup a device would give for any place: a district of Shenyang. */
@Implements(Geocoder::class)
class CityGeocoder {
    /**
     * Latitude, longitude and maxResults are ignored, so any point yields a one-element list whose
     * locality is 沈阳市.
     */
    @Implementation
    fun getFromLocation(latitude: Double, longitude: Double, maxResults: Int): List<Address> =
        listOf(Address(Locale.CHINA).apply {
            countryName = "中国"
            adminArea = "辽宁省"
            locality = "沈阳市"
            subLocality = "和平区"
            setAddressLine(0, "沈阳市和平区")
        })

    companion object {
        // Being static on the JVM lets Robolectric route the static Geocoder.isPresent call here;
        // true lets code that checks for a geocoder go on to call getFromLocation.
        @JvmStatic
        @Implementation
        fun isPresent(): Boolean = true

        /** Gives the device a last known place, (41.8, 123.4), for the location stand-in to report. */
        fun locateAt(context: Context) {
            val manager = shadowOf(context.getSystemService(LocationManager::class.java))
            manager.setProviderEnabled(LocationManager.GPS_PROVIDER, true)
            manager.setLastKnownLocation(LocationManager.GPS_PROVIDER, Location(LocationManager.GPS_PROVIDER).apply {
                latitude = 41.8
                longitude = 123.4
                time = System.currentTimeMillis()
            })
        }
    }
}
