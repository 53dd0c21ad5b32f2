package login

import dispatchers.IoDispatcher
import effects.asEffect
import app.content2.ScopedLauncher
import presentation.core.fragment.BaseFragment
import state.createScreenState

internal class LaunchAction(
    private val target: BaseFragment,
    private val block: Any,
) : () -> Unit {

    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        val screenState = target.createScreenState()
        // block must be a one-argument function that returns another one; anything else fails the
        // cast. The effect runs on IoDispatcher.
        ScopedLauncher.launchProduction(
            ((block as (Any?) -> Any?).invoke(screenState) as (Any?) -> Any?).asEffect(),
            IoDispatcher,
        )
    }
}
