/*
 * Formats a count of seconds as zero-padded clock text, either hours:minutes:seconds or
 * minutes:seconds, through one shared instance. getInstance creates that instance on its first
 * call and returns the same one afterwards. Both formatters depend only on their argument and read
 * no instance state.
 */
package com.zs.zyb.utils

import android.content.Context

class TimeUtil private constructor(context: Context) {

    /**
     * Keeps the application context rather than the one passed in, so the cached singleton does
     * not hold on to the caller's context.
     */
    private val mContext: Context = context.applicationContext

    /**
     * Splits the seconds into hours (time / 3600), minutes and seconds, and pads each part below
     * 10 with a leading zero. For example, 3725 gives 01:02:05 and 125 gives 00:02:05. Hours are
     * not capped, so 360000 gives 100:00:00.
     */
    fun timeConversion(time: Int): String {
        var shi = 0
        var fen = 0
        var miao = 0
        var string = ""
        var minute = ""
        var second = ""
        var hour = ""
        if (time >= 3600) {
            shi = time / 3600
            if (shi < 10)
                hour = "0$shi"
            else
                hour = "$shi"
            if (time % 3600 != 0) {
                if (time % 3600 >= 60) {
                    fen = time % 3600 / 60
                    if (fen < 10)
                        minute = "0$fen"
                    else
                        minute = "$fen"
                    if (time % 3600 % 60 != 0) {
                        miao = time % 3600 % 60
                        if (miao < 10)
                            second = "0$miao"
                        else
                            second = "$miao"
                    } else {
                        miao = 0
                        second = "0$miao"
                    }
                } else {
                    // This branch covers fewer than 60 seconds past the hour: minutes are 00 and
                    // the whole remainder becomes the seconds, e.g. 3630 gives 01:00:30.
                    fen = 0
                    if (fen < 10)
                        minute = "0$fen"
                    miao = time % 3600
                    if (miao < 10)
                        second = "0$miao"
                    else
                        second = "$miao"
                }
            } else {
                // An exact multiple of 3600 lands here, e.g. 7200 gives 02:00:00.
                fen = 0
                minute = "0$fen"
                miao = 0
                second = "0$miao"
            }
            string = "$hour:$minute:$second"
        } else {
            // Under an hour the hour part is always 00, and the minutes are time / 60, which here
            // is at most 59.
            shi = 0
            hour = "0$shi"
            fen = time / 60
            minute = if (fen < 10) {
                "0$fen"
            } else {
                "$fen"
            }
            if (time % 60 != 0) {
                miao = time % 60
                second = if (miao < 10)
                    "0$miao"
                else
                    "$miao"
            } else {
                miao = 0
                second = "0$miao"
            }
            string = "$hour:$minute:$second"
        }
        return string
    }

    /**
     * Uses the same split as timeConversion but outputs only minutes and seconds. Above 3600 the
     * hours are computed but dropped, so 3725 gives 02:05. At exactly 3600 the else branch runs
     * with no hour split and gives 60:00.
     */
    fun timeFormatMMSS(time: Int): String {
        var shi = 0
        var fen = 0
        var miao = 0
        var string = ""
        var minute = ""
        var second = ""
        var hour = ""
        if (time > 3600) {
            shi = time / 3600
            if (shi < 10)
                hour = "0$shi"
            else
                hour = "$shi"
            if (time % 3600 != 0) {
                if (time % 3600 >= 60) {
                    fen = time % 3600 / 60
                    if (fen < 10)
                        minute = "0$fen"
                    else
                        minute = "$fen"
                    if (time % 3600 % 60 != 0) {
                        miao = time % 3600 % 60
                        if (miao < 10)
                            second = "0$miao"
                        else
                            second = "$miao"
                    } else {
                        miao = 0
                        second = "0$miao"
                    }
                } else {
                    fen = 0
                    if (fen < 10)
                        minute = "0$fen"
                    miao = time % 3600
                    if (miao < 10)
                        second = "0$miao"
                    else
                        second = "$miao"
                }
            } else {
                fen = 0
                minute = "0$fen"
                miao = 0
                second = "0$miao"
            }
            string = "$minute:$second"
        } else {
            // Up to one hour the minutes are time / 60 with no cap, e.g. 125 gives 02:05 and 3600
            // gives 60:00.
            shi = 0
            hour = "0$shi"
            fen = time / 60
            minute = if (fen < 10) {
                "0$fen"
            } else {
                "$fen"
            }
            if (time % 60 != 0) {
                miao = time % 60
                second = if (miao < 10)
                    "0$miao"
                else
                    "$miao"
            } else {
                miao = 0
                second = "0$miao"
            }
            string = "$minute:$second"
        }

        return string
    }

    companion object {

        private var toolsUtil: TimeUtil? = null

        /**
         * 单例模式
         */

        fun getInstance(context: Context): TimeUtil? {
            // Only the first call creates the instance. Later calls ignore their context argument
            // and return the cached instance, so the result is never null despite the nullable
            // type.
            if (toolsUtil == null) {
                toolsUtil = TimeUtil(context)
            }
            return toolsUtil
        }
    }
}
