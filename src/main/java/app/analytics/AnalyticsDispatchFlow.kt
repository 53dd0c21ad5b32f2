package app.analytics

import analytics.model.AnalyticsData
import ui.DispatchFunction
import app.content2.mapFlow
import app.domain.AnalyticsOptOutState
import domain.repository.AnalyticsTracker

class AnalyticsDispatchFlow(
    val analyticsOptOutFlowUseCase: AnalyticsOptOutState,
    val preProcessDataAnalytics: PreProcessDataAnalytics,
    val analyticsRepositories: List<AnalyticsTracker>
) : (AnalyticsData) -> Flow<AnalyticsData?> {
    /**
     * Data is preprocessed first, then each result goes through a DispatchFunction bound to this
     * flow.
     */
    override fun invoke(data: AnalyticsData) =
        preProcessDataAnalytics(data).mapFlow(DispatchFunction(this, 3))
}
