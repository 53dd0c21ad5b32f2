package player

import app.content2.ScopedLauncher
import analytics.model.AnalyticsData
import app.io.asEffect
import presentation.core.fragment.BaseFragment
import screenstate.createScreenState
import kotlinx.coroutines.Dispatchers

class DeferredActionRunner(private val fragment: BaseFragment, private val factory: Any, private val action: Any) : () -> Unit {
    override fun invoke() {
        // factory must be an (AnalyticsData, Any) -> (Any) -> Any; a mismatch fails here at
        // invoke, not at construction.
        ScopedLauncher.launchProduction(fragment.createScreenState().let { state -> (factory as (AnalyticsData, Any) -> ((Any) -> Any))(state, action).asEffect() }, Dispatchers.IO)
    }
}
