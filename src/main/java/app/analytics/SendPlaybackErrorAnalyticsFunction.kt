package app.analytics

import analytics.model.AnalyticsData
import app.content2.andThen
import app.domain.AnalyticsOptOutState
import app.model.ContentEntry
import domain.repository.AnalyticsTracker
import errors.ErrorType as PlaybackError

class SendPlaybackErrorAnalyticsFunction(
    val analyticsOptOutFlowUseCase: AnalyticsOptOutState,
    private val preProcessDataAnalytics: PreProcessDataAnalytics,
    val analyticsRepositories: List<AnalyticsTracker>
) : Function3<AnalyticsData, ContentEntry?, PlaybackError, Any?> {
    /**
     * Sending goes through MultiCaseFunction kind 0, which reads analyticsOptOutFlowUseCase and
     * analyticsRepositories from this instance.
     */
    override fun invoke(data: AnalyticsData, purchase: ContentEntry?, error: PlaybackError): Any? {
        return preProcessDataAnalytics(data)
            .andThen(MultiCaseFunction(this, purchase, error, 0))
    }

}
