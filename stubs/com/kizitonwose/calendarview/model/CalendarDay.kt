// Stand-in for kizitonwose CalendarView 1.x (com.kizitonwose.calendarview.model.CalendarDay), which no
// registry serves: only the members the app calls.
package com.kizitonwose.calendarview.model

import java.time.LocalDate

enum class DayOwner { PREVIOUS_MONTH, THIS_MONTH, NEXT_MONTH }

/** One cell of a month grid: a date and whether it belongs to the shown month or a neighbour. */
data class CalendarDay(val date: LocalDate, val owner: DayOwner) {
    val day: Int get() = date.dayOfMonth
}
