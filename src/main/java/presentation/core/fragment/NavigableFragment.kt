package presentation.core.fragment

import androidx.fragment.app.Fragment
import binding.BindingBase
import presentation.feature.navigation.NavigationEvent
import presentation.feature.navigation.NavigationView

/**
 * The search starts at this fragment's primary navigation child and follows each primary navigation
 * fragment down the child chain.
 */
abstract class NavigableFragment<Binding : BindingBase> : BaseFragment<Binding>() {

    /**
     * Routes the event to the first fragment in the chain carrying 'nav_id'. If none has it, the
     * event is dropped.
     */
    final override fun send(navigationIntent: NavigationEvent, restriction: BaseFragment.Restriction, nav: NavigationView) {
        findNavChild()?.send(navigationIntent, restriction, nav)
    }

    /**
     * Same routing as send. A message with no target is ignored.
     */
    final override fun sendMessage(message: Any?) {
        findNavChild()?.sendMessage(message)
    }

    // First fragment in the chain whose arguments carry a navigation id.
    fun findNavChild(): BaseFragment<*>? = generateSequence<Fragment>(childFragmentManager.primaryNavigationFragment) { it.childFragmentManager.primaryNavigationFragment }
        .filterIsInstance<BaseFragment<*>>()
        .firstOrNull { it.arguments?.containsKey("nav_id") == true }
}
