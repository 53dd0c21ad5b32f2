/*
 * Sends the sign-up report for one AnalyticsData: it is preprocessed, then andThen hands it to
 * sendToRepositories with the trackers and opt-out state, and the lambda calls
 * sendAuthSignUpAnalytics on each tracker passed in.
 */
package app.analytics

import analytics.model.AnalyticsData
import app.content2.andThen
import app.domain.AnalyticsOptOutState
import domain.repository.AnalyticsTracker

class AnalyticsStartFunction(
    private val analyticsOptOutFlowUseCase: AnalyticsOptOutState,
    private val preProcessDataAnalytics: PreProcessDataAnalytics,
    private val analyticsRepositories: List<AnalyticsTracker>
) : (AnalyticsData) -> Any? {
    override fun invoke(data: AnalyticsData): Any? {
        return preProcessDataAnalytics(data)
            .andThen { processedData ->
                sendToRepositories(analyticsRepositories, analyticsOptOutFlowUseCase) { repository ->
                    repository.sendAuthSignUpAnalytics(processedData)
                }
            }
    }
}
