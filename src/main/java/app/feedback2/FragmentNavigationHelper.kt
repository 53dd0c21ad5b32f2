package app.feedback2

import androidx.fragment.app.Fragment
import presentation.core.fragment.BaseFragment
import presentation.feature.navigation.NavigationEvent

/**
 * Sends navigation events on behalf of a fragment that may not be a screen itself.
 */
object FragmentNavigationHelper {

    /**
     * Hands signal to the nearest screen: the fragment itself or the closest parent that is a
     * BaseFragment. With none attached, the signal is dropped.
     */
    fun sendFeedback(fragment: Fragment, signal: NavigationEvent) {
        val screen = generateSequence(fragment) { it.parentFragment }.firstOrNull { it is BaseFragment<*> } as BaseFragment<*>?
        screen?.send(signal)
    }
}
