/*
 * Builds the cache-size send for one processed value, using the trackers and opt-out state of the
 * owning CacheSizeAnalyticsFlow.
 */
package app.analytics

import analytics.model.AnalyticsData
import kotlinx.coroutines.flow.Flow

class CacheSizeDataHandler(
    private val cacheSizeFlow: CacheSizeAnalyticsFlow,
    private val cacheSize: Long,
): (AnalyticsData) -> Flow<Unit> {
    override operator fun invoke(processedData: AnalyticsData) = with(cacheSizeFlow) {
        // The block runs with an AnalyticsTracker receiver, which supplies sendCacheSize.
        analyticsRepositories.sendIo(analyticsOptOutFlowUseCase) { sendCacheSize(processedData, cacheSize) }
    }
}
