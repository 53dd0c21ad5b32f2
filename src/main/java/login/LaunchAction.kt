package login

import dispatch.IoDispatcher
import app.io.asEffect
import app.content2.ScopedLauncher
import presentation.core.fragment.BaseFragment
import screenstate.analyticsData

internal class LaunchAction(
    private val target: BaseFragment<*>,
    private val block: Any,
) : () -> Unit {

    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        val screenState = target.analyticsData()
        // block must be a one-argument function that returns an effect; anything else fails the
        // cast. The effect runs on IoDispatcher.
        ScopedLauncher.launchProduction(
            ((block as (Any?) -> Any?).invoke(screenState) as suspend () -> Any?).asEffect(),
            IoDispatcher,
        )
    }
}
