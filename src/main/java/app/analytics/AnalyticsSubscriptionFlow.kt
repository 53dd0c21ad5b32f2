package app.analytics

import app.content2.flatMapLatest
import domain.usecase.InitialSelectionEvent
import analytics.model.AnalyticsData
import domain.repository.AnalyticsTracker
import domain.repository.IapSubscription
import app.domain.AnalyticsOptOutState
import kotlinx.coroutines.flow.Flow

class AnalyticsSubscriptionFlow(
    val analyticsOptOutFlowUseCase: AnalyticsOptOutState,
    val preProcessDataAnalytics: PreProcessDataAnalytics,
    val analyticsRepositories: List<AnalyticsTracker>,
) : Function2<AnalyticsData, IapSubscription, Any?> {
    /**
     * Data is preprocessed first, then each result goes to InitialSelectionEvent selector 1 together
     * with this flow and the subscription.
     */
    override fun invoke(data: AnalyticsData, sub: IapSubscription): Any? = preProcessDataAnalytics(data).flatMapLatest {
        // The dispatcher kind builds the send (sendIo's flow) for the preprocessed data.
        @Suppress("UNCHECKED_CAST")
        (InitialSelectionEvent(1, this@AnalyticsSubscriptionFlow, sub)(it) as Flow<Unit>)
    }
}
