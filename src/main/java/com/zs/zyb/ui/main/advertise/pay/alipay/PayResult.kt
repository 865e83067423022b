package com.zs.zyb.ui.main.advertise.pay.alipay

/**
 * The answer of PayTask.payV2: resultStatus ("9000" is paid), result and memo.
 */
class PayResult(rawResult: Map<String, String>?) {
    val resultStatus: String? = rawResult?.get("resultStatus")
    val result: String? = rawResult?.get("result")
    val memo: String? = rawResult?.get("memo")

    override fun toString(): String = "resultStatus={$resultStatus};memo={$memo};result={$result}"
}
