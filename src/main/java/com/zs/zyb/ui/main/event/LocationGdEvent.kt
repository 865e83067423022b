/*
 * Event object that wraps a nullable AMapLocation from the AMap location SDK.
 */
package com.zs.zyb.ui.main.event

import com.amap.api.location.AMapLocation

data class LocationGdEvent(
    var location: AMapLocation?
)
