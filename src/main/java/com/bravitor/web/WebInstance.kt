/*
 * Starts the X5 WebView environment through QbSdk.initX5Environment with the given Context,
 * logging when the core and the view finish initializing.
 */
package com.bravitor.web

import android.content.Context
import com.tencent.smtt.sdk.QbSdk
import com.zs.zyb.utils.LogUtil

object WebInstance {
    fun initWeb(context: Context) {
        val cb: QbSdk.PreInitCallback = object : QbSdk.PreInitCallback {
            // arg0 is the flag the SDK passes back, logged unchanged.
            override fun onViewInitFinished(arg0: Boolean) {
                LogUtil.e("腾讯X5内核初始化回调 onViewInitFinished is $arg0")
            }

            override fun onCoreInitFinished() {
                LogUtil.e("腾讯X5内核初始化回调 onCoreInitFinished")
            }
        }
        QbSdk.initX5Environment(context, cb)
    }
}
