/*
 * Per-tracker step of an offline-mode click send: sendEach calls it once for each tracker, and it
 * calls onForeground on that tracker.
 */
package app.analytics

import analytics.model.AnalyticsData
import domain.repository.AnalyticsTracker

class OfflineModeClickSendAction(
    private val processedData: AnalyticsData,
    private val enabled: Boolean
) : suspend (AnalyticsTracker) -> Unit {
    override suspend fun invoke(analyticsRepository: AnalyticsTracker) {
        analyticsRepository.onForeground()
    }

}
