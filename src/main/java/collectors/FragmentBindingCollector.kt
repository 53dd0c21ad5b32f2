package collectors

import app.navigation2.Binding
import eu.calmenix.mediabox.presentation.databinding.FragmentTalmeNoBinding

/**
 * Collectors of a screen's values into its views; [kind] selects which one runs. 6: the parental
 * area's menu style (TalmeNoFragment): the menu list's background, the header's background and its
 * title's colour.
 */
class FragmentBindingCollector(private val kind: Int, private val target: Any, private val binding: Any) : (Any?) -> Unit {

    override fun invoke(value: Any?) {
        when (kind) {
            6 -> {
                val style = value as Binding.Style
                with(binding as FragmentTalmeNoBinding) {
                    rvState.setBackgroundColor(style.background.argb)
                    navTitleView.setBackgroundColor(style.headerBackground.argb)
                    tvPageTitle.setTextColor(style.headerText.argb)
                }
            }
            else -> throw IllegalArgumentException("kind $kind")
        }
    }
}
