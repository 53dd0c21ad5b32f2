/*
 * Reports a playback start for one ContentEntry: the AnalyticsData is preprocessed, then
 * sendToRepositories gets the trackers and opt-out state plus a lambda that calls
 * sendPlaybackStartAnalytics with the processed data and the entry.
 */
package app.analytics

import analytics.model.AnalyticsData
import app.content2.andThen
import app.domain.AnalyticsOptOutState
import app.model.ContentEntry
import domain.repository.AnalyticsTracker

class AnalyticsReleaseFunction(
    private val analyticsOptOutFlowUseCase: AnalyticsOptOutState,
    private val preProcessDataAnalytics: PreProcessDataAnalytics,
    private val analyticsRepositories: List<AnalyticsTracker>
) : Function2<AnalyticsData, ContentEntry, Any?> {

    /**
     * The release entry skips preprocessing and reaches each tracker call unchanged.
     */
    override fun invoke(data: AnalyticsData, release: ContentEntry): Any? {
        return preProcessDataAnalytics(data)
            .andThen { processedData ->
                sendToRepositories(analyticsRepositories, analyticsOptOutFlowUseCase) { repository ->
                    repository.sendPlaybackStartAnalytics(processedData, release)
                }
            }
    }

}
