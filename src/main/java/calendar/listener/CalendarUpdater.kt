/*
 * Runnable that makes the same CalendarView.r0(calendarView).l() call each time it runs.
 */
package calendar.listener

import com.kizitonwose.calendarview.CalendarView

class CalendarUpdater (private val calendarView: CalendarView) : Runnable{

    override fun run() {
        CalendarView.r0(calendarView).l()
    }
}
