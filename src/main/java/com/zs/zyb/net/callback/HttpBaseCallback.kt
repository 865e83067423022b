package com.zs.zyb.net.callback

import com.google.gson.Gson
import com.zs.zyb.net.SERVERS_EXCEPTION
import com.zs.zyb.utils.LogUtil

import io.reactivex.subscribers.DefaultSubscriber

import retrofit2.HttpException

abstract class HttpBaseCallback<T> : DefaultSubscriber<T>() {
    override fun onStart() {
        super.onStart()
        LogUtil.i("=====HttpBaseCallback-onStart=====")
    }

    /**
     * Final, so subclasses receive items only through onSuccess, after the null check.
     */
    final override fun onNext(t: T) {
        LogUtil.i("=====HttpBaseCallback-onNext=====")
        // A null item throws IllegalStateException carrying the inner exception's text, so
        // onSuccess never receives null.
        onSuccess(t ?: throw Exception("HttpBaseCallback请求结果为空").let { throw IllegalStateException(it.toString()) })
    }

    override fun onComplete() {
        LogUtil.i("=====HttpBaseCallback-onComplete=====")
    }

    /**
     * HTTP errors pass their error body to [onFailure]; other errors (timeouts, no connection,
     * parse errors) pass an error body of their own, code 500 with the error's message, so the
     * callers that read it as HttpErrorMessage JSON can.
     */
    final override fun onError(t: Throwable) {
        if (t is HttpException) {
            // A missing error body passes null to onFailure.
            val errorBody = t.response()?.errorBody()?.string()
            // The error body can only be read once, so log the value already read
            LogUtil.i("=====HttpBaseCallback-onError=====获取错误信息${errorBody}")
            error(errorBody)
        } else {
            error(Gson().toJson(HttpErrorMessage(SERVERS_EXCEPTION, t.message ?: t.toString())))
        }
    }
    private fun error(t: String?) {
        LogUtil.e(" onFailure1："+t)

        onFailure(t)
    }

    /**
     * 请求成功
     */
    abstract fun onSuccess(t: T)

    /**
     * 请求失败
     */
    abstract fun onFailure(t: String?)

    /**
     * 返回码 非0
     */
    open fun onCodeError(code: Int?, message: String?) {
        LogUtil.e(" onCodeError："+message)

    }
}
