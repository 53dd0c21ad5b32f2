package app.analytics

import analytics.model.AnalyticsData

/**
 * Turns preprocessed data into a deferred send to every tracker of the outer sender.
 */
internal class OfflineModeClickMapper(
    val outer: OfflineModeClickAnalyticsSender,
    val enabled: Boolean,
) : (AnalyticsData) -> IoEffectAction {
    /**
     * Nothing is sent here: the returned IoEffectAction sends only when invoked.
     */
    override fun invoke(processedData: AnalyticsData) = outer.analyticsRepositories.sendIo(
        outer.analyticsOptOutFlowUseCase,
        OfflineModeClickSendAction(processedData, enabled)
    )
}
