package app.analytics

import analytics.model.AnalyticsData
import analytics.model.TordaRixLoadedEvent
import app.domain.AnalyticsOptOutState
import domain.repository.AnalyticsTracker
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.launchIn

/**
 * The content-pack-loaded send (DispatchLambda kind 0, which names it SendContentPackLoaded): a
 * content pack that was downloaded rather than read from the cache goes to every tracker as
 * revenue (file name, media type, size, download time), unless the user opted out.
 */
class OptOutParamsFlow(
    val data: AnalyticsOptOutState,
    private val preProcessDataAnalytics: PreProcessDataAnalytics,
    val trackers: List<AnalyticsTracker>,
) {
    /**
     * Called from a data source's open, which does not wait for analytics: the send is launched
     * and not awaited.
     */
    @Suppress("UNCHECKED_CAST")
    @OptIn(kotlinx.coroutines.DelicateCoroutinesApi::class, kotlinx.coroutines.ExperimentalCoroutinesApi::class)
    fun dispatch(data: AnalyticsData, event: TordaRixLoadedEvent) {
        preProcessDataAnalytics(data)
            .flatMapLatest { DispatchLambda(0, this, event)(it) as Flow<Unit> }
            .launchIn(GlobalScope)
    }
}
