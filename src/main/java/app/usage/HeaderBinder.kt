package app.usage

import android.view.View
import app.navigation2.Binding
import app.talmeno.applySecondaryTextStyle
import databinding.HeaderBinding
import java.util.Locale
import kotlin.jvm.internal.E_2

class HeaderBinder(private val highlight: E_2<Binding.Holder?>) :
    k6.h_2<BindingContainer<HeaderBinding>> {

    override fun a(view: View) = BindingContainer(HeaderBinding.bind(view))

    override fun b(container: BindingContainer<HeaderBinding>, month: j6.b_2) {
        container.binding.exFourHeaderText.apply {
            // Month name in the default locale with its first letter in title case, followed by the year
            val monthName = month.b.month.name.lowercase(Locale.getDefault())
                .replaceFirstChar { if (it.isLowerCase()) it.titlecase(Locale.getDefault()) else it.toString() }
            // For example, MARCH becomes "march" and then "March", followed by a space and
            // month.a.
            text = "$monthName ${month.a}"
        }
        // The highlight style is applied only when a holder is present.
        highlight.a?.let { blue ->
            with(container.binding) {
                blue.applySecondaryTextStyle(exFourHeaderText)
            }
        }
    }

}
