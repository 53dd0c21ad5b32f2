package bindingcollectors

import androidx.core.view.isVisible
import eu.calmenix.mediabox.presentation.databinding.FragmentTalmeNoBinding

/**
 * Updaters of a view binding from a screen's values; [kind] selects which one runs. 20: the
 * parental area (TalmeNoFragment) shows its menu and page only while no PIN is required.
 */
class BindingUpdater(private val binding: Any, private val kind: Int) : (Any?) -> Unit {

    override fun invoke(value: Any?) {
        when (kind) {
            20 -> with(binding as FragmentTalmeNoBinding) {
                val pinRequired = value as Boolean
                rvState.isVisible = !pinRequired
                navigationContainer.isVisible = !pinRequired
            }
            else -> throw IllegalArgumentException("kind $kind")
        }
    }
}
