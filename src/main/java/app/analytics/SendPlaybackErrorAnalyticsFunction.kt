/*
 * Reports a playback error: the AnalyticsData is preprocessed, and flatMapLatest maps each
 * processed value to the flow returned by a MultiCaseFunction built from this instance, the
 * purchase, the error and kind 0.
 */
package app.analytics

import analytics.model.AnalyticsData
import app.content2.flatMapLatest
import app.domain.AnalyticsOptOutState
import app.model.ContentEntry
import domain.repository.AnalyticsTracker
import kotlinx.coroutines.flow.Flow
import errors.ErrorType as PlaybackError

class SendPlaybackErrorAnalyticsFunction(
    val analyticsOptOutFlowUseCase: AnalyticsOptOutState,
    private val preProcessDataAnalytics: PreProcessDataAnalytics,
    val analyticsRepositories: List<AnalyticsTracker>
) : Function3<AnalyticsData, ContentEntry?, PlaybackError, Any?> {
    /**
     * The purchase may be null and is passed on as is.
     */
    override fun invoke(data: AnalyticsData, purchase: ContentEntry?, error: PlaybackError): Any? {
        return preProcessDataAnalytics(data).flatMapLatest {
            // The dispatcher kind builds the send (sendToRepositories' flow) for the preprocessed data.
            @Suppress("UNCHECKED_CAST")
            (MultiCaseFunction(this, purchase, error, 0)(it) as Flow<Unit>)
        }
    }

}
