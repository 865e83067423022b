/*
 * Callback interface with two no-argument hooks around a popup's dismissal.
 */
package com.zs.zyb.view.popupwindow.listener

interface XPopupWindowDismissListener {
    fun xPopupAfterDismiss()
    fun xPopupBeforeDismiss()
}
