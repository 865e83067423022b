// Stand-in for com.amap.api.location.AMapLocationListener (AMap location SDK; served by no registry).
package com.amap.api.location

fun interface AMapLocationListener {
    fun onLocationChanged(location: AMapLocation?)
}
