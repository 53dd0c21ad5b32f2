package app.analytics

import analytics.model.AnalyticsData
import kotlinx.coroutines.flow.Flow

/**
 * Turns preprocessed data into a deferred send to every tracker of the outer sender.
 */
internal class OfflineModeClickMapper(
    val outer: OfflineModeClickAnalyticsSender,
    val enabled: Boolean,
) : (AnalyticsData) -> Flow<Unit> {
    /**
     * Nothing is sent here: the returned flow sends only when collected.
     */
    override fun invoke(processedData: AnalyticsData) = outer.analyticsRepositories.sendIo(
        outer.analyticsOptOutFlowUseCase,
        OfflineModeClickSendAction(processedData, enabled)
    )
}
