package listeners

import androidx.viewbinding.ViewBinding
import app.talmeno.TalmeNoFragment
import app.talmeno.TalmeNoMenuItem
import eu.calmenix.mediabox.presentation.databinding.FragmentTalmeNoBinding

/**
 * Listeners of a screen's views; [kind] selects which one runs. 5: a parental area menu row's click
 * (TalmeNoFragment): the area shows the row's page and its menu drawer closes.
 */
class BindingListener(private val kind: Int, private val binding: ViewBinding, private val target: Any) : (Any?) -> Unit {

    override fun invoke(value: Any?) {
        when (kind) {
            5 -> {
                (target as TalmeNoFragment).viewModel.onMenuItemClick(value as TalmeNoMenuItem)
                (binding as FragmentTalmeNoBinding).dlTalmeNo.closeDrawers()
            }
            else -> throw IllegalArgumentException("kind $kind")
        }
    }
}
