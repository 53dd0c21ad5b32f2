/*
 * Processes analytics data through preProcessDataAnalytics, then uses flatMapLatest to pass each
 * processed value to a SwitchFunction that holds this object.
 */
package app.analytics

import analytics.model.AnalyticsData
import app.content2.flatMapLatest
import app.domain.AnalyticsOptOutState
import app.cache.SwitchFunction
import domain.repository.AnalyticsTracker
import kotlinx.coroutines.flow.Flow

class AnalyticsRetryPipeline(
    val analyticsOptOutFlowUseCase: AnalyticsOptOutState,
    val preProcessDataAnalytics: PreProcessDataAnalytics,
    val analyticsRepositories: List<AnalyticsTracker>
) : (AnalyticsData) -> Flow<Any?> {
    /**
     * The result is declared as Flow<Any?> while the lambda casts to Flow<Unit>, and the erased
     * element type is never checked.
     */
    override fun invoke(data: AnalyticsData) =
        preProcessDataAnalytics(data).flatMapLatest {
            // The dispatcher kind builds the send (sendIo's flow) for the preprocessed data.
            @Suppress("UNCHECKED_CAST")
            (SwitchFunction(this, 5)(it) as Flow<Unit>)
        }
}
