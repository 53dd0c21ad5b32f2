package app.analytics

import app.callbacks.CallbackFunction
import app.flow.flatMapFlow
import analytics.model.AnalyticsData
import domain.repository.AnalyticsTracker
import app.domain.AnalyticsOptOutState

class SendIapProductFlow(
    val analyticsOptOutFlowUseCase: AnalyticsOptOutState,
    val preProcessDataAnalytics: PreProcessDataAnalytics,
    val analyticsRepositories: List<AnalyticsTracker>,
) : Function2<AnalyticsData, String, Any?> {
    /**
     * Preprocessed data goes to CallbackFunction selector 2 together with this flow and the
     * cross-platform product id.
     */
    override fun invoke(data: AnalyticsData, crossPlatformProductId: String): Any? = flatMapFlow(preProcessDataAnalytics(data), CallbackFunction(2, this@SendIapProductFlow, crossPlatformProductId))
}
