/*
 * Holds the Application object that init stores.
 */
package com.zs.zyb.utils

import android.app.Application
import android.content.Context

/**
 * 保存 Application，供没有 Context 的地方使用
 */
object Utils {
    private lateinit var app: Application

    fun init(context: Context) {
        app = context.applicationContext as Application
    }

    /**
     * Throws if init has not run yet, because app is lateinit.
     */
    fun getApp(): Application = app
}
