package app.analytics

import app.flow.flatMapFlow
import analytics.model.AnalyticsData
import domain.repository.AnalyticsTracker
import app.domain.AnalyticsOptOutState

class SendWebApiAnalyticsFlow(
    val analyticsOptOutFlowUseCase: AnalyticsOptOutState,
    val preProcessDataAnalytics: PreProcessDataAnalytics,
    val analyticsRepositories: List<AnalyticsTracker>,
) : Function2<AnalyticsData, SendWebApiAnalyticsRequest, Any?> {
    /**
     * Data is preprocessed first, then MultiLambda selector 0 sends each result to the requested
     * trackers.
     */
    override fun invoke(data: AnalyticsData, request: SendWebApiAnalyticsRequest): Any? = flatMapFlow(preProcessDataAnalytics(data), MultiLambda(0, this@SendWebApiAnalyticsFlow, request))
}
