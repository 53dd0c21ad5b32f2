/*
 * Casts the stored block to a one-argument function, calls it with the fragment's action context,
 * and launches the resulting effect in the global scope.
 */
package app.settings2

import kotlinx.coroutines.GlobalScope
import presentation.core.fragment.BaseFragment

class FragmentLaunchAction(val fragment: BaseFragment<*>, val block: Any?) : Function0<Unit> {
    override fun invoke() {
        @Suppress("UNCHECKED_CAST")
        val action = block as (Any?) -> Any?
        ScopedLauncher.launchProduction(action(fragment.actionContext()).asEffect(), GlobalScope)
    }
}
