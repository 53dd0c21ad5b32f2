/*
 * Reports a sign-in: the AnalyticsData is run through PreProcessDataAnalytics, then andThen passes
 * the result to sendToRepositories with the tracker list and opt-out state, whose lambda calls
 * sendAuthSignInAnalytics on each tracker it is given.
 */
package app.analytics

import analytics.model.AnalyticsData
import app.content2.andThen
import app.domain.AnalyticsOptOutState
import domain.repository.AnalyticsTracker

class AnalyticsDispatcher(
    private val analyticsOptOutFlowUseCase: AnalyticsOptOutState,
    private val preProcessDataAnalytics: PreProcessDataAnalytics,
    private val analyticsRepositories: List<AnalyticsTracker>
) : (AnalyticsData) -> Any? {
    override fun invoke(data: AnalyticsData): Any? {
        // Callers receive whatever andThen returns, typed as Any?.
        return preProcessDataAnalytics(data)
            .andThen { processedData ->
                sendToRepositories(analyticsRepositories, analyticsOptOutFlowUseCase) { repository ->
                    repository.sendAuthSignInAnalytics(processedData)
                }
            }
    }
}
