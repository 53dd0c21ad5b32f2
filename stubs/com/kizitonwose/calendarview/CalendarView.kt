// Stand-in for kizitonwose CalendarView 1.x (com.kizitonwose.calendarview.CalendarView), which no
// registry serves (2.x has another package and API): a horizontal list of months, each a header and
// a grid of weeks, with the members the app calls. Day and header layouts come from the
// cv_dayViewResource and cv_monthHeaderResource attributes, as in the library.
package com.kizitonwose.calendarview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.kizitonwose.calendarview.model.CalendarDay
import com.kizitonwose.calendarview.model.CalendarMonth
import com.kizitonwose.calendarview.model.DayOwner
import com.kizitonwose.calendarview.ui.DayBinder
import com.kizitonwose.calendarview.ui.MonthHeaderFooterBinder
import com.kizitonwose.calendarview.ui.ViewContainer
import java.time.DayOfWeek
import java.time.YearMonth

open class CalendarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : RecyclerView(context, attrs, defStyleAttr) {

    var dayViewResource: Int = 0
    var monthHeaderResource: Int = 0
    var dayBinder: DayBinder<*>? = null
        set(value) { field = value; notifyCalendarChanged() }
    var monthHeaderBinder: MonthHeaderFooterBinder<*>? = null
        set(value) { field = value; notifyCalendarChanged() }

    private var months: List<CalendarMonth> = emptyList()

    init {
        if (attrs != null) {
            for (i in 0 until attrs.attributeCount) {
                when (attrs.getAttributeName(i)) {
                    "cv_dayViewResource" -> dayViewResource = attrs.getAttributeResourceValue(i, 0)
                    "cv_monthHeaderResource" -> monthHeaderResource = attrs.getAttributeResourceValue(i, 0)
                }
            }
        }
        // The layout is always a horizontal list, whatever the XML sets, unlike the library, which
        // takes its orientation from cv_orientation; this stub reads only the two resource
        // attributes above.
        layoutManager = LinearLayoutManager(context, HORIZONTAL, false)
        adapter = MonthAdapter()
    }

    fun setup(startMonth: YearMonth, endMonth: YearMonth, firstDayOfWeek: DayOfWeek) {
        months = generateSequence(startMonth) { it.plusMonths(1) }.takeWhile { it <= endMonth }
            .map { monthOf(it, firstDayOfWeek) }.toList()
        notifyCalendarChanged()
    }

    /** Scrolls to [month] when it is within the set-up range. */
    fun scrollToMonth(month: YearMonth) {
        val index = months.indexOfFirst { it.yearMonth == month }
        if (index >= 0) scrollToPosition(index)
    }

    @Suppress("NotifyDataSetChanged")
    fun notifyCalendarChanged() {
        adapter?.notifyDataSetChanged()
    }

    private fun monthOf(month: YearMonth, firstDayOfWeek: DayOfWeek): CalendarMonth {
        val first = month.atDay(1)
        val lead = (first.dayOfWeek.value - firstDayOfWeek.value + 7) % 7
        val start = first.minusDays(lead.toLong())
        val weeks = ((lead + month.lengthOfMonth() + 6) / 7)
        val days = (0 until weeks * 7).map { offset ->
            val date = start.plusDays(offset.toLong())
            val owner = when {
                date.isBefore(first) -> DayOwner.PREVIOUS_MONTH
                YearMonth.from(date) == month -> DayOwner.THIS_MONTH
                else -> DayOwner.NEXT_MONTH
            }
            CalendarDay(date, owner)
        }
        return CalendarMonth(month, days.chunked(7))
    }

    private class MonthHolder(val root: LinearLayout) : ViewHolder(root)

    private inner class MonthAdapter : Adapter<MonthHolder>() {
        override fun getItemCount(): Int = months.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MonthHolder {
            val root = LinearLayout(parent.context).apply {
                orientation = LinearLayout.VERTICAL
                layoutParams = ViewGroup.LayoutParams(parent.width.takeIf { it > 0 } ?: ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            }
            return MonthHolder(root)
        }

        @Suppress("UNCHECKED_CAST")
        override fun onBindViewHolder(holder: MonthHolder, position: Int) {
            val month = months[position]
            val root = holder.root
            root.removeAllViews()
            val inflater = LayoutInflater.from(root.context)
            val header = monthHeaderBinder as MonthHeaderFooterBinder<ViewContainer>?
            if (header != null && monthHeaderResource != 0) {
                val view = inflater.inflate(monthHeaderResource, root, false)
                root.addView(view)
                header.bind(header.create(view), month)
            }
            val days = dayBinder as DayBinder<ViewContainer>?
            for (week in month.weekDays) {
                val row = LinearLayout(root.context).apply { orientation = LinearLayout.HORIZONTAL }
                root.addView(row)
                for (day in week) {
                    if (days == null || dayViewResource == 0) continue
                    val view = inflater.inflate(dayViewResource, row, false)
                    row.addView(view, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
                    days.bind(days.create(view), day)
                }
            }
        }
    }
}
