/*
 * Watches a RecyclerView and, once scrolling stops, calls l() on what CalendarView.r0 returns for
 * the held CalendarView.
 */
package calendar.listener

import androidx.recyclerview.widget.RecyclerView
import com.kizitonwose.calendarview.CalendarView

class CalendarScrollListener (private val calendarView: CalendarView) : RecyclerView.OnScrollListener() {

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
    }

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        // Dragging and settling states are ignored; only reaching idle triggers the call.
        if (newState != RecyclerView.SCROLL_STATE_IDLE) return
        CalendarView.r0(calendarView).l()
    }
}
