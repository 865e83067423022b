// Stand-in for com.amap.api.location.AMapLocationClientOption (AMap location SDK; served by no registry).
package com.amap.api.location

class AMapLocationClientOption {
    /** Report one location, then stop. */
    var isOnceLocation: Boolean = false

    /** Milliseconds between reports when not once. */
    var interval: Long = 2000L

    /** Look up the address fields (Geocoder). */
    var isNeedAddress: Boolean = true
}
