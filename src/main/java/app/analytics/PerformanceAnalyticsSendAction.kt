/*
 * Per-tracker step of a performance send, passed by PerformanceAnalyticsSender to
 * sendToRepositories; on each tracker it calls onPause.
 */
package app.analytics

import analytics.model.AnalyticsData
import app.flow3.DeviceClass
import domain.repository.AnalyticsTracker

class PerformanceAnalyticsSendAction(
    private val processedData: AnalyticsData,
    private val performanceData: DeviceClass
) : suspend (AnalyticsTracker) -> Unit {
    override suspend fun invoke(analyticsRepository: AnalyticsTracker) {
        analyticsRepository.onPause()
    }

}
