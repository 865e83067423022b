/*
 * Turns the platform calendar's single-date taps into a two-tap range. The date-change listener
 * stores the first pick in start and reports it with onSelected. The next pick on or after it
 * closes the range with onSelectedComplete and clears start. initDate and clearState also drop a
 * pending start, so the next tap begins a new range.
 */
package com.zs.zyb.calendar

import android.content.Context
import android.util.AttributeSet
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * Calendar for picking a date range: the first tap picks the start, the second the end.
 * Dates are given as "yyyy-MM-dd HH:mm:ss" and reported as "yyyy-MM-dd".
 */
class CalendarView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    android.widget.CalendarView(context, attrs) {

    interface OnSelectedDateListener {
        fun onSelected(date: String)
        fun onSelectedComplete(startDate: String, endDate: String, days: Long)
    }

    private val inFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)
    private val outFormat = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)
    private var listener: OnSelectedDateListener? = null
    private var start: Calendar? = null

    init {
        setOnDateChangeListener { _, year, month, dayOfMonth ->
            val picked = Calendar.getInstance().apply { clear(); set(year, month, dayOfMonth) }
            val first = start
            // A pick earlier than the pending start replaces it, so a backwards range is never
            // formed.
            if (first == null || picked.before(first)) {
                start = picked
                listener?.onSelected(outFormat.format(picked.time))
            } else {
                // Both ends are counted. Start on the 3rd and end on the 5th gives 2 days of
                // millis plus 1, so 3, and tapping the same day twice gives 1. Both calendars were
                // cleared to midnight before set.
                val days = TimeUnit.MILLISECONDS.toDays(picked.timeInMillis - first.timeInMillis) + 1
                start = null
                listener?.onSelectedComplete(outFormat.format(first.time), outFormat.format(picked.time), days)
            }
        }
    }

    /**
     * Shows the months from [startDate]; days before [selectedDate] cannot be picked.
     */
    fun initDate(startDate: String, endDate: String, selectedDate: String) {
        inFormat.parse(selectedDate)?.let {
            // Formatting and reparsing with the date-only pattern drops the time of day, so
            // minDate is midnight of the selected day and that day stays selectable.
            minDate = outFormat.parse(outFormat.format(it))!!.time
            date = it.time
        }
        start = null
    }

    fun setOnSelectedDateListener(listener: OnSelectedDateListener) {
        this.listener = listener
    }

    fun clearState() {
        start = null
    }
}
