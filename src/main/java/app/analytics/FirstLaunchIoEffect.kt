package app.analytics

import analytics.model.AnalyticsData
import app.content2.mapFlow

class FirstLaunchIoEffect(
    private val owner: TombstoneAnalyticsFlow,
    private val data: AnalyticsData,
) {
    /**
     * Preprocessing runs on every invoke, and results go to ProcessedDataSender.
     */
    suspend operator fun invoke() =
        owner.preProcessDataAnalytics(data).mapFlow(ProcessedDataSender(owner))
}
