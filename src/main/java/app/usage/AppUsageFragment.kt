/*
 * Shows a scrollable calendar of the current month and the eleven before it, with each day drawn
 * from per-day usage totals and colored by the current style. The view model's two flows are
 * collected only while the lifecycle is at least STARTED. Each emission writes into a shared
 * holder and then asks the calendar to redraw, so the binders read the new value.
 */
package app.usage

import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import app.databinding.FragmentAppUseBinding
import app.di2.viewModel
import app.navigation2.Binding
import app.talmeno.BaseTalmeNoFragment
import app.talmeno.getTalmeNoStyle
import app.lifecycle.collectWithLifecycle
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.YearMonth
import kotlin.jvm.internal.Ref

class AppUsageFragment : BaseTalmeNoFragment<FragmentAppUseBinding>() {
    override val viewBindingFactory = FragmentAppUseBinding::inflate

    private val useAppViewModel: UseAppViewModel by viewModel()

    override fun FragmentAppUseBinding.onCreate(lifecycleOwner: LifecycleOwner, savedInstanceState: Bundle?) {
        // Shared holders: the binders read the latest values that the flows below write into them
        val style = Ref.ObjectRef<Binding.Holder?>()
        style.element = getTalmeNoStyle()
        val appUsage = Ref.ObjectRef<Map<LocalDate, UseAppDay>>()

        calendar.run {
            style.element?.let { setBackgroundColor(it.background.argb) }
            // Seeded with an empty map so that days bound before the first flow emission see no
            // usage instead of an unset holder.
            appUsage.element = emptyMap()
            val lastMonth = YearMonth.now()
            // Gives twelve months counted inclusively: if now is March, the range runs from April
            // of last year to March.
            val firstMonth = lastMonth.minusMonths(11)
            val firstDayOfWeek = DayOfWeek.MONDAY
            setup(firstMonth, lastMonth, firstDayOfWeek)
            scrollToMonth(YearMonth.now())
            dayBinder = UseAppDayBinder(appUsage, style)
            monthHeaderBinder = HeaderBinder(style)
        }
        lifecycleOwner.collectWithLifecycle(useAppViewModel.appUsageFlow, Lifecycle.State.STARTED) { daysMap ->
            appUsage.element = daysMap
            // The binders keep the holder rather than a copy of the map, so visible cells keep the
            // old totals until this redraw.
            calendar.notifyCalendarChanged()
        }
        lifecycleOwner.collectWithLifecycle(useAppViewModel.styleFlow, Lifecycle.State.STARTED) { newStyle ->
            style.element = newStyle
            // The background is not drawn by a binder, so it has to be reapplied here.
            calendar.setBackgroundColor(newStyle.background.argb)
            calendar.notifyCalendarChanged()
        }

    }
}
