// Stand-in for kizitonwose CalendarView 1.x (com.kizitonwose.calendarview.model.CalendarMonth), which no
// registry serves: only the members the app calls.
package com.kizitonwose.calendarview.model

import java.time.YearMonth

/** A month of the calendar with its weeks of days (neighbouring months' days fill the first and last week). */
data class CalendarMonth(val yearMonth: YearMonth, val weekDays: List<List<CalendarDay>>) {
    val year: Int get() = yearMonth.year
    val month: Int get() = yearMonth.monthValue
}
