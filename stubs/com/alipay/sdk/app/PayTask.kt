// Stand-in for com.alipay.sdk.app.PayTask (Alipay payment SDK; served by no registry). No payment service
// is rebuilt: every payment answers unpaid, as if the user had cancelled (resultStatus 6001).
package com.alipay.sdk.app

import android.app.Activity

class PayTask(activity: Activity) {
    fun payV2(orderInfo: String?, isShowPayLoading: Boolean): Map<String, String> =
        mapOf("resultStatus" to "6001", "result" to "", "memo" to "用户取消")
}
