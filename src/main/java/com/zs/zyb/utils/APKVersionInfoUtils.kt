/*
 * Reads the running app's own package info from PackageManager to report its version code and
 * version name, falling back to 0 or an empty string when the package lookup fails.
 */
package com.zs.zyb.utils

import android.content.Context
import android.content.pm.PackageManager

object APKVersionInfoUtils {

    fun getVersionCode(mContext: Context): Int {
        var versionCode = 0
        try {
            // Flags 0 asks for the basic package info, which already holds the version fields; a
            // NameNotFoundException keeps the default 0.
            versionCode = mContext.packageManager
                .getPackageInfo(mContext.packageName, 0).versionCode

        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }

        return versionCode
    }

    /**
     * 返回当前程序版本名
     */
    fun getVersionName(context: Context): String {
        var versionName: String = ""
        try {
            val pm = context.packageManager
            val pi = pm.getPackageInfo(context.packageName, 0)
            versionName = pi.versionName
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }

        return versionName
    }
}
