package routing

import presentation.core.fragment.BaseFragment
import presentation.feature.navigation.NavigationEvent

/** A screen's navigation flow handed to the screen's navigation (LoginFragment kind 14): each event is sent. */
class NavigationHandlerFactory(private val fragment: BaseFragment<*>, private val kind: Int) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (kind) {
            14 -> fragment.send(value as NavigationEvent)
            else -> throw IllegalArgumentException("NavigationHandlerFactory kind $kind")
        }
    }
}
