package app.analytics

import analytics.model.AnalyticsData
import app.content2.mapFlow
import app.domain.AnalyticsOptOutState
import app.cache.SwitchFunction
import domain.repository.AnalyticsTracker

class AnalyticsRetryPipeline(
    val analyticsOptOutFlowUseCase: AnalyticsOptOutState,
    val preProcessDataAnalytics: PreProcessDataAnalytics,
    val analyticsRepositories: List<AnalyticsTracker>
) : (AnalyticsData) -> Flow<Any?> {
    /**
     * Data is preprocessed first, then each result goes through a SwitchFunction bound to this
     * pipeline.
     */
    override fun invoke(data: AnalyticsData) =
        preProcessDataAnalytics(data).mapFlow(SwitchFunction(this, 5))
}
