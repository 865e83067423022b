/*
 * Event object that wraps a single nullable android.location.Address value.
 */
package com.zs.zyb.ui.main.event

import android.location.Address

data class LocationEvent(
   var address: Address?
)
