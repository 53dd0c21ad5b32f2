/*
 * Sends a subscription-started event: the data is pre-processed first, then each pre-processed
 * value goes to the tracker list through sendIo, which also receives the opt-out state.
 */
package app.analytics

import analytics.model.AnalyticsData
import app.content2.flatMapLatest
import app.domain.AnalyticsOptOutState
import domain.repository.AnalyticsTracker
import domain.repository.IapSubscription

class AnalyticsFlowSender(
    private val analyticsOptOutFlowUseCase: AnalyticsOptOutState,
    private val preProcessDataAnalytics: PreProcessDataAnalytics,
    private val analyticsRepositories: List<AnalyticsTracker>
) {
    operator fun invoke(data: AnalyticsData, sub: IapSubscription) =
        preProcessDataAnalytics(data).flatMapLatest { preProcessed ->
            analyticsRepositories.sendIo(analyticsOptOutFlowUseCase) {
                // Called with a tracker as receiver, using the pre-processed value.
                iapSubscriptionStartedSendCoroutine(preProcessed, sub)
            }
        }
}
