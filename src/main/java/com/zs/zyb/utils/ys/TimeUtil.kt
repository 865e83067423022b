/*
 * Converts between date strings, epoch milliseconds and clock strings using SimpleDateFormat, with
 * the pattern constants below or any pattern the caller passes. Each method builds a new formatter
 * on every call, so no formatter state is shared between calls. The current-time helpers read the
 * system clock in the default time zone. getNexDayTime and isThatDay are thin wrappers over
 * getOtherDayTime and getCurrentTime.
 */
package com.zs.zyb.utils.ys

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import kotlin.math.abs

class TimeUtil {
    companion object {
        const val FORMAT_DATE = "yyyy-MM-dd"
        const val FORMAT_DATE_NUMBER = "yyyyMMdd"
        const val FORMAT_DATE_TIME = "yyyy-MM-dd HH:mm:ss"
        const val FORMAT_DATE_TIME_NO_SECOND = "yyyy-MM-dd HH:mm"
        const val FORMAT_DATE_TIME_S = "yyyy-MM-dd HH:mm:ss.S"
        const val FORMAT_DATE_TIME_NUMBER = "yyyyMMddHHmmss"
        const val FORMAT_DATE_TIME_S_NUMBER = "yyyyMMddHHmmssS"
        const val FORMAT_DATE_WEEK_TIME = "yyyy-MM-dd  EEEE  HH:mm:ss"
        const val FORMAT_HOUR_TIME = "HH:mm:ss"
        const val FORMAT_HOUR_TIME_T = "HHmmss"

        /**
         * 以毫秒显示时间
         *
         * @param formatStr
         * @param format
         * @return
         */
        fun formatString2Mills(
            formatStr: String?,
            format: String = FORMAT_DATE_TIME
        ): Long {
            // A null input returns -1 instead of a time. Text that does not match the pattern
            // makes parse throw ParseException, which is not caught here.
            if (formatStr == null) {
                return -1
            }
            val simpleDateFormat = SimpleDateFormat(format)
            val date = simpleDateFormat.parse(formatStr)
            return date.time
        }

        fun DateCompareDiffDay(
            s1: String,
            s2: String,
            format: String
        ): Int {
            val sdf = SimpleDateFormat(format, Locale.getDefault())
            val d1 = sdf.parse(s1)
            val d2 = sdf.parse(s2)
            val diff = d1.time - d2.time // 这样得到的差值是毫秒级别
            // Integer division drops partial days and abs ignores which date is later, so two
            // times 36 hours apart give 1 in either order.
            return abs((diff / (1000 * 60 * 60 * 24)).toInt())
        }

        /**
         * 按时间格式格式化时间
         *
         * @param time
         * @param format
         * @return
         */
        fun formatTime(time: String, format: String): String {
            val sdf = SimpleDateFormat(format, Locale.getDefault())
            var result = time
            // A non-numeric input makes toLong throw. The exception is swallowed and the original
            // string is returned, so "abc" stays "abc".
            try {
                result = sdf.format(Date(time.toLong()))
            } catch (e: Exception) {
            }
            return result
        }

        fun formatTime(time: Long, format: String): String {
            return SimpleDateFormat(format, Locale.getDefault())
                .format(Date(time))
        }


        /**
         * 明天  yyyy-MM-dd HH:mm:ss
         *
         * @param format
         * @return
         */
        fun getNexDayTime(format: String): String {
            return getOtherDayTime(format, 1)
        }

        fun getOtherDayTime(
            format: String,
            dayNum: Int
        ): String {
            val instance = Calendar.getInstance()
            // A negative dayNum moves backward and 0 keeps today. The time of day is carried over
            // from now.
            instance.add(Calendar.DATE, dayNum)
            val sdf = SimpleDateFormat(format)
            return sdf.format(instance.time)
        }

        /**
         * 当前时间  yyyy-MM-dd HH:mm:ss
         *
         * @param format
         * @return
         */
        @JvmStatic
        fun getCurrentTime(format: String): String {
            val currentTime = Date()
            val formatter = SimpleDateFormat(format)
            return formatter.format(currentTime)
        }


        /**
         * 把秒转成  时分秒
         *
         * @param second
         * @return
         */
        fun formatSecondsToTime(second: Long): String {
            var second = second
            val time = second
            var minuts: Long = 0
            var hours: Long = 0
            // Seconds are split only when there are at least 60, and hours are not capped. For
            // example, 3725 gives minuts 62 and second 5, then hours 1 and minuts 2, producing "01
            // : 02 : 05". An input of 360000 gives "100 : 00 : 00".
            if (time >= 60) {
                minuts = time / 60 /* 总秒数除以60得到总的分钟*/
                second = time % 60 /* 得到秒*/
            }
            if (minuts >= 60) {
                hours = minuts / 60 /* 总分钟除以60得到总的小时*/
                minuts %= 60 /* 得到分钟*/
            }
            return ((if (hours < 10) "0$hours" else hours.toString()) + " : "
                    + (if (minuts < 10) "0$minuts" else minuts.toString()) + " : "
                    + if (second < 10) "0$second" else second.toString())
        }


        /**
         * 毫秒转 时 分 秒
         *
         * @param time
         * @return
         */

        fun formatMillisToTime(time: Long): String {
            // Milliseconds are truncated to whole seconds, so 1999 ms formats as "00 : 00 : 01".
            return formatSecondsToTime(time / 1000)
        }

        fun getWeekDay(): String {
            var day = 0
            val c: Calendar = Calendar.getInstance()
            day = c.get(Calendar.DAY_OF_WEEK)
            // Calendar.DAY_OF_WEEK runs from Sunday=1 to Saturday=7. Indexing with day - 1 maps
            // Sunday to "7" and Monday to "1".
            val strings = "7123456"

            return strings[day - 1].toString()
        }

        fun isThatDay(name: String, formatDate: String): Boolean {
            // Returns true only on an exact string match, so name must be written in the same
            // pattern, for example today's date in "yyyy-MM-dd".
            return getCurrentTime(formatDate) == name
        }

    }
}
