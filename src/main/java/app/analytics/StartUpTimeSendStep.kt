/*
 * Sends a timing event to the tracker passed to send, carrying the held data, the start and end
 * times, and the boot and launch counts.
 */
package app.analytics

import analytics.model.AnalyticsData
import domain.repository.AnalyticsTracker

class StartUpTimeSendStep(
    private val data: AnalyticsData,
    private val startTime: Long,
    private val endTime: Long,
    private val bootCount: Int,
    private val launchCount: Int
) {
    suspend fun send(repository: AnalyticsTracker) {
        repository.sendTiming(this.data, this.startTime, this.endTime, this.bootCount, this.launchCount)
    }
}
