package com.zs.zyb.utils

import android.content.Context

/**
 * SharedPreferences 工具。Strings, Ints, Booleans, Longs and Floats are kept as they are; any
 * other value (a Double amount, for example) is kept as its String, and null removes the key.
 * get returns the stored value in the type of the default it is given.
 */
object SPUtil {
    private const val FILE_NAME = "zyb_config"

    private fun sp(context: Context?) =
        (context ?: Utils.getApp()).getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)

    fun put(context: Context?, key: String, value: Any?) {
        val editor = sp(context).edit()
        when (value) {
            null -> editor.remove(key)
            is String -> editor.putString(key, value)
            is Int -> editor.putInt(key, value)
            is Boolean -> editor.putBoolean(key, value)
            is Long -> editor.putLong(key, value)
            is Float -> editor.putFloat(key, value)
            else -> editor.putString(key, value.toString())
        }
        editor.apply()
    }

    operator fun get(context: Context?, key: String, defaultValue: Any): Any {
        val sp = sp(context)
        return when (defaultValue) {
            is Int -> sp.getInt(key, defaultValue)
            is Boolean -> sp.getBoolean(key, defaultValue)
            is Long -> sp.getLong(key, defaultValue)
            is Float -> sp.getFloat(key, defaultValue)
            else -> sp.getString(key, defaultValue.toString()) ?: defaultValue
        }
    }

    fun remove(context: Context?, key: String) {
        sp(context).edit().remove(key).apply()
    }

    fun clear(context: Context?) {
        sp(context).edit().clear().apply()
    }
}
