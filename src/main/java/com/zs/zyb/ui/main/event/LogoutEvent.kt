/*
 * Event object holding a nullable token string that defaults to empty.
 */
package com.zs.zyb.ui.main.event

data class LogoutEvent(
   var token: String? = ""
)
