/*
 * Callback interface with two no-argument hooks around a popup's showing.
 */
package com.zs.zyb.view.popupwindow.listener

interface XPopupWindowShowListener {
    fun xPopupAfterShow()
    fun xPopupBeforeShow()
}
