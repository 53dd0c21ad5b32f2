/*
 * Reports a release click. After preprocessing, each processed value is sent through sendIo with
 * the trackers and opt-out state. Inside the block, a SendReleaseClickAnalyticsJob for that value
 * and the release runs against the block's tracker.
 */
package app.analytics

import analytics.model.AnalyticsData
import app.content2.flatMapLatest
import app.domain.AnalyticsOptOutState
import app.model.ContentEntry
import domain.repository.AnalyticsTracker
import kotlinx.coroutines.flow.Flow

/**
 * with(job) { invoke() } needs an AnalyticsTracker receiver in scope, and the sendIo block
 * supplies it. The job's invoke is a member extension on AnalyticsTracker.
 */
class ReleaseClickAnalyticsFlow(
    val analyticsOptOutFlowUseCase: AnalyticsOptOutState,
    val preProcessDataAnalytics: PreProcessDataAnalytics,
    val analyticsRepositories: List<AnalyticsTracker>,
) : (AnalyticsData, ContentEntry) -> Flow<Unit> {
    /**
     * The send is built for the preprocessed data. The release is captured for this call only.
     */
    override operator fun invoke(data: AnalyticsData, release: ContentEntry) =
        preProcessDataAnalytics(data).flatMapLatest { processedData ->
            analyticsRepositories.sendIo(analyticsOptOutFlowUseCase) { with(SendReleaseClickAnalyticsJob(processedData, release)) { invoke() } }
        }
}
