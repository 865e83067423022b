package com.zs.zyb.order

import com.alipay.sdk.app.PayTask
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/** Test-only: Alipay answers paid (9000) and keeps the order string the app handed it. */
@Implements(PayTask::class)
class ShadowPayTask {
    @Implementation
    fun payV2(orderInfo: String?, isShowPayLoading: Boolean): Map<String, String> {
        orders.add(orderInfo ?: "")
        return mapOf("resultStatus" to "9000", "result" to "", "memo" to "")
    }

    companion object {
        val orders: MutableList<String> = java.util.Collections.synchronizedList(ArrayList())
    }
}
