package app.usage

import android.view.View
import app.navigation2.Binding
import app.talmeno.applySecondaryTextStyle
import databinding.HeaderBinding
import java.util.Locale
import com.kizitonwose.calendarview.model.CalendarMonth
import com.kizitonwose.calendarview.ui.MonthHeaderFooterBinder
import kotlin.jvm.internal.Ref

class HeaderBinder(private val highlight: Ref.ObjectRef<Binding.Holder?>) :
    MonthHeaderFooterBinder<BindingContainer<HeaderBinding>> {

    override fun create(view: View) = BindingContainer(HeaderBinding.bind(view))

    override fun bind(container: BindingContainer<HeaderBinding>, month: CalendarMonth) {
        container.binding.exFourHeaderText.apply {
            // Month name in the default locale with its first letter in title case, followed by the year
            val monthName = month.yearMonth.month.name.lowercase(Locale.getDefault())
                .replaceFirstChar { if (it.isLowerCase()) it.titlecase(Locale.getDefault()) else it.toString() }
            // For example, MARCH becomes "march" and then "March", followed by a space and
            // month.year.
            text = "$monthName ${month.year}"
        }
        // The highlight style is applied only when a holder is present.
        highlight.element?.let { blue ->
            with(container.binding) {
                blue.applySecondaryTextStyle(exFourHeaderText)
            }
        }
    }

}
