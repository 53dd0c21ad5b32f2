/*
 * Fills a calendar day cell with its day number. For days of the displayed month that have usage,
 * it also shows the launch count and the active time split into hours, minutes and seconds. The
 * usage map and the highlight style are both read through Ref holders each time a cell is bound,
 * so values placed in them later apply to cells bound after that. Days from neighbouring months
 * are dimmed.
 */
package app.usage

import android.view.View
import app.animation2.padTwoDigits
import app.navigation2.Binding
import app.talmeno.applyLinkTextColors
import app.talmeno.applySecondaryTextStyle
import app.talmeno.applyTextStyle
import databinding.UseAppDayBinding
import java.time.LocalDate
import com.kizitonwose.calendarview.model.CalendarDay
import com.kizitonwose.calendarview.model.DayOwner
import com.kizitonwose.calendarview.ui.DayBinder
import kotlin.jvm.internal.Ref

class UseAppDayBinder(
    private val usageByDate: Ref.ObjectRef<Map<LocalDate, UseAppDay>>,
    private val highlight: Ref.ObjectRef<Binding.Holder?>,
) : DayBinder<BindingContainer<UseAppDayBinding>> {

    override fun create(view: View): BindingContainer<UseAppDayBinding> = UseAppDayBinding.bind(view).let(::BindingContainer)

    override fun bind(container: BindingContainer<UseAppDayBinding>, day: CalendarDay) {
        // Usage is shown only for days of the displayed month
        val usageInDate = usageByDate.element[day.date]?.takeIf { day.owner == DayOwner.THIS_MONTH }
        with(container.binding) {
            titleTextView.apply {
                text = day.day.toString()
            }
            usageInDate?.let { usage ->
                countTextView.text = usage.launchCount.toString()
                // Example: 3,725,000 ms gives 3725 s and 62 min, which shows as hours 1, minutes 2
                // and seconds 5.
                val totalSeconds = usage.activeTimeMs / 1000L
                val totalMinutes = totalSeconds / 60
                // Active time as hours:minutes:seconds
                timeTextView.text = (totalMinutes / 60).padTwoDigits() + ":" +
                    (totalMinutes % 60).padTwoDigits() + ":" +
                    (totalSeconds % 60).padTwoDigits()
            }
            // The old text is not cleared when there is no usage, so hiding both views keeps a
            // reused cell from showing stale values.
            countTextView.visibility = if (usageInDate != null) View.VISIBLE else View.GONE
            timeTextView.visibility = if (usageInDate == null) View.GONE else View.VISIBLE
        }
        // Highlight styling runs only when a holder is set. Otherwise the cell keeps its existing
        // text styles.
        highlight.element?.let { blue ->
            with(container.binding) {
                blue.applySecondaryTextStyle(titleTextView)
                blue.applyTextStyle(timeTextView)
                blue.applyLinkTextColors(countTextView)
            }
        }
        with(container.view) {
            // Leading and trailing days from neighbouring months are drawn at 20% opacity.
            alpha = when (day.owner) {
                DayOwner.PREVIOUS_MONTH -> 0.2f
                DayOwner.THIS_MONTH -> 1f
                DayOwner.NEXT_MONTH -> 0.2f
            }
        }
    }

}
