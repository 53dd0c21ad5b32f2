/*
 * Reports the cache storage location. The data goes through preProcessDataAnalytics, and each
 * processed value is given to a DispatchFunction of kind 1 that holds this flow and the location.
 * That function's result is cast to the send flow.
 */
package app.analytics

import analytics.model.AnalyticsData
import app.content2.flatMapLatest
import app.tordarix.DispatchFunction
import app.domain.AnalyticsOptOutState
import app.model.CacheStorageLocation
import domain.repository.AnalyticsTracker
import kotlinx.coroutines.flow.Flow

class StorageLocationAnalyticsFlow(
    val analyticsOptOutFlowUseCase: AnalyticsOptOutState,
    val preProcessDataAnalytics: PreProcessDataAnalytics,
    val analyticsRepositories: List<AnalyticsTracker>,
) : (AnalyticsData, CacheStorageLocation?) -> Flow<Unit> {
    /**
     * storageLocation may be null and is passed on unchanged. SendCacheStorageLocationAnalyticsJob
     * also accepts a null location.
     */
    override operator fun invoke(data: AnalyticsData, storageLocation: CacheStorageLocation?) =
        preProcessDataAnalytics(data).flatMapLatest {
            // The dispatcher kind builds the send (sendIo's flow) for the preprocessed data.
            @Suppress("UNCHECKED_CAST")
            (DispatchFunction(1, this, storageLocation)(it) as Flow<Unit>)
        }
}
