/*
 * Reports a session end for the held data to the tracker passed to send.
 */
package app.analytics

import analytics.model.AnalyticsData
import domain.repository.AnalyticsTracker

class FirstLaunchSendStep(
    private val data: AnalyticsData
) {
    suspend fun send(repository: AnalyticsTracker) {
        repository.sendSessionEnd(data)
    }
}
