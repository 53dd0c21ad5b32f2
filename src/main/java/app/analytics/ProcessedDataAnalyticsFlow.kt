/*
 * Sends an analytics event for processed data. The data goes through preProcessDataAnalytics, and
 * each processed value is turned into a send flow by a SwitchLambda that receives this instance
 * and kind 2.
 */
package app.analytics

import analytics.model.AnalyticsData
import app.bookmark.sync.SwitchLambda
import app.content2.flatMapLatest
import app.domain.AnalyticsOptOutState
import domain.repository.AnalyticsTracker
import kotlinx.coroutines.flow.Flow

class ProcessedDataAnalyticsFlow(
    val analyticsOptOutFlowUseCase: AnalyticsOptOutState,
    val preProcessDataAnalytics: PreProcessDataAnalytics,
    val analyticsRepositories: List<AnalyticsTracker>,
) : (AnalyticsData) -> Flow<Unit> {
    /**
     * Only the Flow type is checked by the cast. A result that is not a Flow throws here.
     */
    override operator fun invoke(data: AnalyticsData) =
        preProcessDataAnalytics(data).flatMapLatest {
            // The dispatcher kind builds the send (sendIo's flow) for the preprocessed data.
            @Suppress("UNCHECKED_CAST")
            (SwitchLambda(this, 2)(it) as Flow<Unit>)
        }
}
