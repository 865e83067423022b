/*
 * Keeps a process-wide list of activities that register and unregister themselves, so other
 * activities can be finished by class name.
 */
package com.zs.zyb.utils

import android.app.Activity

/**
 * 管理打开的 Activity
 */
object ActivityCollector {
    private val activities = ArrayList<Activity>()

    fun addActivity(activity: Activity) {
        activities.add(activity)
    }

    fun removeActivity(activity: Activity) {
        activities.remove(activity)
    }

    /**
     * 关闭除 [className] 以外的所有 Activity
     */
    fun finishOtherActivity(className: String) {
        // The filter runs over a copy, so the list can change while activities finish without
        // disturbing this loop. className must be the fully qualified name that javaClass.name
        // returns.
        ArrayList(activities).filter { it.javaClass.name != className && !it.isFinishing }.forEach { it.finish() }
    }

    /**
     * 关闭 [className] 的 Activity
     */
    fun finishOneActivity(className: String) {
        ArrayList(activities).filter { it.javaClass.name == className && !it.isFinishing }.forEach { it.finish() }
    }
}
