/*
 * Reports a cache size. The data is preprocessed, then flatMapLatest hands each processed value to
 * a CacheSizeDataHandler that holds this flow and the size.
 */
package app.analytics

import analytics.model.AnalyticsData
import app.content2.flatMapLatest
import app.domain.AnalyticsOptOutState
import domain.repository.AnalyticsTracker
import kotlinx.coroutines.flow.Flow

/**
 * The fields are public because CacheSizeDataHandler reads them through with(cacheSizeFlow).
 * Making them private breaks that handler.
 */
class CacheSizeAnalyticsFlow(
    val analyticsOptOutFlowUseCase: AnalyticsOptOutState,
    val preProcessDataAnalytics: PreProcessDataAnalytics,
    val analyticsRepositories: List<AnalyticsTracker>,
) : (AnalyticsData, Long) -> Flow<Unit> {
    override operator fun invoke(data: AnalyticsData, cacheSize: Long) =
        preProcessDataAnalytics(data).flatMapLatest(CacheSizeDataHandler(this, cacheSize))
}
