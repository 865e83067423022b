/*
 * Event object that carries the coins string, which may be null.
 */
package com.zs.zyb.ui.main.event

data class CoinsUpdateEvent (
    var coins:String?
)
