/*
 * Sends an offline-mode click: the data is pre-processed, then chained to an
 * OfflineModeClickMapper whose flow, once collected, runs OfflineModeClickSendAction on every
 * tracker unless the user opted out.
 */
package app.analytics

import analytics.model.AnalyticsData
import app.content2.andThen
import app.domain.AnalyticsOptOutState
import domain.repository.AnalyticsTracker

class OfflineModeClickAnalyticsSender(
    val analyticsOptOutFlowUseCase: AnalyticsOptOutState,
    val preProcessDataAnalytics: PreProcessDataAnalytics,
    val analyticsRepositories: List<AnalyticsTracker>
) : (AnalyticsData, Boolean) -> Any? {
    override operator fun invoke(data: AnalyticsData, enabled: Boolean) =
        preProcessDataAnalytics(data) andThen OfflineModeClickMapper(this, enabled)
}
