package collectors

import app.navigation2.Binding
import app.talmeno.TalmeNoFragment
import eu.calmenix.mediabox.presentation.databinding.FragmentTalmeNoBinding

/**
 * Collectors of a screen's values into its views; [kind] selects which one runs. 10: the parental
 * area's page style (TalmeNoFragment): kept for the pages that the area shows (getTalmeNoStyle),
 * and the page container takes its background.
 */
class BindingCollector(private val kind: Int, private val target: Any, private val binding: Any) : (Any?) -> Unit {

    override fun invoke(value: Any?) {
        when (kind) {
            10 -> {
                val style = value as Binding.Holder
                (target as TalmeNoFragment).pendingSelection = style
                (binding as FragmentTalmeNoBinding).navigationContainer.setBackgroundColor(style.background.argb)
            }
            else -> throw IllegalArgumentException("kind $kind")
        }
    }
}
