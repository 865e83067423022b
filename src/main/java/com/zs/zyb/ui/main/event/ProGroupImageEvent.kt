/*
 * Event object holding one nullable type string with no default.
 */
package com.zs.zyb.ui.main.event

data class ProGroupImageEvent(
   var type: String?
)
