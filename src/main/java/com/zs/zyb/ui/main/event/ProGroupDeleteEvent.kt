/*
 * Event object that carries one nullable string in its delete property.
 */
package com.zs.zyb.ui.main.event

data class ProGroupDeleteEvent(
    var delete: String?
)
