package player

import analytics.model.AnalyticsData
import app.content2.ScopedLauncher
import app.io.asEffect
import app.model.ContentEntry
import app.model.ReleaseState
import presentation.core.fragment.BaseFragment
import screenstate.analyticsData
import kotlinx.coroutines.Dispatchers

class MediaCompleteAction constructor(private val fragment: BaseFragment<*>, private val combiner: Any, private val mediaInfo: ContentEntry, private val releaseState: ReleaseState?, private val isCompleted: Boolean, private val timeMillis: Long) : () -> Unit {
    override operator fun invoke() {
        // combiner must be an (AnalyticsData, ContentEntry, ReleaseState?, Boolean, Long) -> effect
        // (suspend () -> Any?); a mismatch fails only here. Screen state is created at invoke time, not at
        // construction.
        ScopedLauncher.launchProduction(fragment.analyticsData().let { state -> (combiner as (AnalyticsData, ContentEntry, ReleaseState?, Boolean, Long) -> (suspend () -> Any?)).invoke(state, mediaInfo, releaseState, isCompleted, timeMillis).asEffect() }, Dispatchers.IO)
    }
}
