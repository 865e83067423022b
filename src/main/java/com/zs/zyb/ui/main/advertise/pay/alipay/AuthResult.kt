package com.zs.zyb.ui.main.advertise.pay.alipay

/**
 * The answer of an Alipay auth: resultStatus and memo as in PayResult, and resultCode read from the
 * "result_code" pair of result ("k=v&k=v"). With removeBrackets, quotes around the value are dropped.
 */
class AuthResult(rawResult: Map<String, String>?, removeBrackets: Boolean) {
    val resultStatus: String? = rawResult?.get("resultStatus")
    val result: String? = rawResult?.get("result")
    val memo: String? = rawResult?.get("memo")
    val resultCode: String? = result?.split("&")
        ?.firstOrNull { it.startsWith("result_code=") }
        ?.substringAfter("=")
        ?.let { if (removeBrackets) it.trim('"') else it }
}
