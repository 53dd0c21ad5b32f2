/*
 * Sends performance analytics: the data is pre-processed, and flatMapLatest maps each processed
 * value to a send flow from sendToRepositories that runs PerformanceAnalyticsSendAction on every
 * tracker when collected.
 */
package app.analytics

import analytics.model.AnalyticsData
import app.content2.flatMapLatest
import app.domain.AnalyticsOptOutState
import app.flow3.DeviceClass
import domain.repository.AnalyticsTracker

internal class PerformanceAnalyticsSender(
    val analyticsOptOutFlowUseCase: AnalyticsOptOutState,
    val preProcessDataAnalytics: PreProcessDataAnalytics,
    val analyticsRepositories: List<AnalyticsTracker>

) : (AnalyticsData, DeviceClass) -> Any? {
    /**
     * The opt-out state is read only when that inner flow is collected, so an opt-out made before
     * then stops the send.
     */
    override operator fun invoke(data: AnalyticsData, performanceData: DeviceClass) =
        preProcessDataAnalytics(data).flatMapLatest { processedData ->
            sendToRepositories(analyticsRepositories, analyticsOptOutFlowUseCase, PerformanceAnalyticsSendAction(processedData, performanceData))
        }
}
