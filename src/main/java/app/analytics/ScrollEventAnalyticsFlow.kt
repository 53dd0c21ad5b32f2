/*
 * Reports a scroll between two snapshots. The data is preprocessed, and each processed value goes
 * to a MultiActionFunction of kind 0. That function reads this flow's trackers and opt-out state
 * and returns the sendIo flow.
 */
package app.analytics

import analytics.model.AnalyticsData
import analytics.model.ScrollSnapshot
import app.content2.flatMapLatest
import app.domain.AnalyticsOptOutState
import domain.repository.AnalyticsTracker
import kotlinx.coroutines.flow.Flow

/**
 * The fields stay public because MultiActionFunction reads analyticsRepositories and
 * analyticsOptOutFlowUseCase from this instance.
 */
class ScrollEventAnalyticsFlow(
    val analyticsOptOutFlowUseCase: AnalyticsOptOutState,
    val preProcessDataAnalytics: PreProcessDataAnalytics,
    val analyticsRepositories: List<AnalyticsTracker>,
) : (AnalyticsData, ScrollSnapshot, ScrollSnapshot) -> Flow<Unit> {
    /**
     * start and end are passed as second and third, in the order kind 0 casts them.
     */
    override operator fun invoke(data: AnalyticsData, start: ScrollSnapshot, end: ScrollSnapshot) =
        preProcessDataAnalytics(data).flatMapLatest {
            // The dispatcher kind builds the send (sendIo's flow) for the preprocessed data.
            @Suppress("UNCHECKED_CAST")
            (MultiActionFunction(this, start, end, 0)(it) as Flow<Unit>)
        }
}
