// Stand-in for com.amap.api.location.AMapLocation (AMap location SDK; served by no registry): an Android
// Location with the address fields the app reads, filled by a Geocoder lookup where one is available.
package com.amap.api.location

import android.location.Location

class AMapLocation(location: Location) : Location(location) {
    var country: String? = null
    var province: String? = null
    var city: String? = null
    var district: String? = null
    var address: String? = null

    /** 0 when the location is usable. */
    var errorCode: Int = 0
}
