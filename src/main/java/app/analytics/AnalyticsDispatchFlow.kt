/*
 * Turns analytics data into a Unit flow: preProcessDataAnalytics processes the data, and
 * flatMapLatest hands each processed value to a DispatchFunction built around this object.
 */
package app.analytics

import analytics.model.AnalyticsData
import ui.DispatchFunction
import app.content2.flatMapLatest
import app.domain.AnalyticsOptOutState
import domain.repository.AnalyticsTracker
import kotlinx.coroutines.flow.Flow

class AnalyticsDispatchFlow(
    val analyticsOptOutFlowUseCase: AnalyticsOptOutState,
    val preProcessDataAnalytics: PreProcessDataAnalytics,
    val analyticsRepositories: List<AnalyticsTracker>
) : (AnalyticsData) -> Flow<Unit> {
    /**
     * The cast is unchecked. At runtime only the Flow type is verified, because the element type
     * is erased.
     */
    override fun invoke(data: AnalyticsData) =
        preProcessDataAnalytics(data).flatMapLatest {
            // The dispatcher kind builds the send (sendIo's flow) for the preprocessed data.
            @Suppress("UNCHECKED_CAST")
            (DispatchFunction(this, 3)(it) as Flow<Unit>)
        }
}
