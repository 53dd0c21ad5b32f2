/*
 * When invoked, preprocesses the data through the owner and passes each result, via flatMapLatest,
 * to a ProcessedDataSender.
 */
package app.analytics

import analytics.model.AnalyticsData
import app.content2.flatMapLatest

class FirstLaunchIoEffect(
    private val owner: TombstoneAnalyticsFlow,
    private val data: AnalyticsData,
) {
    suspend operator fun invoke() =
        owner.preProcessDataAnalytics(data).flatMapLatest(ProcessedDataSender(owner))
}
