package player

import app.content2.ScopedLauncher
import analytics.model.AnalyticsData
import app.io.asEffect
import presentation.core.fragment.BaseFragment
import screenstate.analyticsData
import kotlinx.coroutines.Dispatchers

class DeferredActionRunner(private val fragment: BaseFragment<*>, private val factory: Any, private val action: Any) : () -> Unit {
    override fun invoke() {
        // factory must be an (AnalyticsData, Any) -> effect (suspend () -> Any?); a mismatch fails here at
        // invoke, not at construction.
        ScopedLauncher.launchProduction(fragment.analyticsData().let { state -> (factory as (AnalyticsData, Any) -> (suspend () -> Any?))(state, action).asEffect() }, Dispatchers.IO)
    }
}
