package com.zs.zyb.net.callback

import com.zs.zyb.net.SERVERS_EXCEPTION
import com.zs.zyb.net.SUCCESS
import com.zs.zyb.net.bean.DataResponse
import com.zs.zyb.utils.LogUtil

/**
 * 不用判断正确与否，只需返回正确数据
 */
abstract class HttpDataCallback<D> : HttpBaseCallback<DataResponse<D>>() {
    final override fun onSuccess(t: DataResponse<D>) {
        t.let {
            val code = it.code
            LogUtil.e("请求成功：code = ${code} message = ${it.message}")
            // A null code counts as a failure, so onData runs only when the code is exactly 0.
            if (code == null || code != SUCCESS) {
                onCodeError(code, it.message)
            } else {
                onData(it.data as D)
            }
        }
    }

    /**
     * 返回码 非0
     */
    override fun onCodeError(code: Int?, message: String?) {

    }

    final override fun onFailure(t: String?) {
        // Every failure becomes code 500 with a fixed message, and the error body text is
        // dropped.
        onCodeError(SERVERS_EXCEPTION, "网络或服务器发生错误")
    }

    /**
     * 请求成功且状态码为0
     * @param data D
     */
    abstract fun onData(data: D)
}
