package app.listeners

import android.view.View
import presentation.core.fragment.BaseFragment

/**
 * A click that acts on [fragment]; [kind] selects the action. 3: the failure report's close
 * button, which leaves the failed screen (the screen pops itself from the navigation stack).
 */
class FragmentClickListener(
    private val fragment: BaseFragment<*>,
    private val kind: Int,
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (kind) {
            3 -> fragment.sendPopSelf()
            else -> throw IllegalArgumentException("kind $kind")
        }
    }
}
