package app.analytics

import app.flow.flatMapFlow
import app.functions.DispatchFunction
import analytics.model.AnalyticsData
import domain.repository.AnalyticsTracker
import domain.repository.IapSubscription
import app.domain.AnalyticsOptOutState

class AnalyticsSubscriptionFlow(
    val analyticsOptOutFlowUseCase: AnalyticsOptOutState,
    val preProcessDataAnalytics: PreProcessDataAnalytics,
    val analyticsRepositories: List<AnalyticsTracker>,
) : Function2<AnalyticsData, IapSubscription, Any?> {
    /**
     * Data is preprocessed first, then each result goes to DispatchFunction selector 1 together
     * with this flow and the subscription.
     */
    override fun invoke(data: AnalyticsData, sub: IapSubscription): Any? = flatMapFlow(preProcessDataAnalytics(data), DispatchFunction(1, this@AnalyticsSubscriptionFlow, sub))
}
