/*
 * Sends an analytics event for the given data. After preprocessing, each processed value is mapped
 * with mapFlow by a DispatchingFunction bound to this instance with kind 2.
 */
package app.analytics

import analytics.model.AnalyticsData
import app.content2.mapFlow
import app.cache.evictor.DispatchingFunction
import app.domain.AnalyticsOptOutState
import domain.repository.AnalyticsTracker
import kotlinx.coroutines.flow.Flow

class SimpleAnalyticsFlow(
    val analyticsOptOutFlowUseCase: AnalyticsOptOutState,
    val preProcessDataAnalytics: PreProcessDataAnalytics,
    val analyticsRepositories: List<AnalyticsTracker>,
) : (AnalyticsData) -> Flow<Unit> {
    override operator fun invoke(data: AnalyticsData) =
        preProcessDataAnalytics(data).mapFlow(DispatchingFunction(this, 2))
}
