/*
 * Thin wrappers over android.util.Log. The one-argument overloads log under the fixed tag "ZYB".
 */
package com.zs.zyb.utils

import android.util.Log

/**
 * 日志工具，不带 tag 的调用使用默认 tag
 */
object LogUtil {
    private const val TAG = "ZYB"

    fun d(msg: String) = d(TAG, msg)
    fun i(msg: String) = i(TAG, msg)
    fun e(msg: String) = e(TAG, msg)

    /**
     * A null tag is passed to Log unchanged.
     */
    fun d(tag: String?, msg: String) {
        Log.d(tag, msg)
    }

    fun i(tag: String?, msg: String) {
        Log.i(tag, msg)
    }

    fun e(tag: String?, msg: String) {
        Log.e(tag, msg)
    }
}
