package app.analytics

import app.content2.flatMapLatest
import app.tordarix.DispatchFunction
import analytics.model.AnalyticsData
import domain.repository.AnalyticsTracker
import app.domain.AnalyticsOptOutState
import kotlinx.coroutines.flow.Flow

class SendIapProductFlow(
    val analyticsOptOutFlowUseCase: AnalyticsOptOutState,
    val preProcessDataAnalytics: PreProcessDataAnalytics,
    val analyticsRepositories: List<AnalyticsTracker>,
) : Function2<AnalyticsData, String, Any?> {
    /**
     * Preprocessed data goes to DispatchFunction selector 2 together with this flow and the
     * cross-platform product id.
     */
    override fun invoke(data: AnalyticsData, crossPlatformProductId: String): Any? = preProcessDataAnalytics(data).flatMapLatest {
        // The dispatcher kind builds the send (sendIo's flow) for the preprocessed data.
        @Suppress("UNCHECKED_CAST")
        (DispatchFunction(2, this@SendIapProductFlow, crossPlatformProductId)(it) as Flow<Unit>)
    }
}
