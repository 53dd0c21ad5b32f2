/*
 * Records a screen view on the tracker passed to send.
 */
package app.analytics

import analytics.model.AnalyticsData
import domain.repository.AnalyticsTracker

class FeedbackClickSendStep(
    private val data: AnalyticsData
) {
    suspend fun send(repository: AnalyticsTracker) {
        repository.trackScreenView()
    }
}
