/*
 * Maps processed data to the flow from sendIo over the owner's trackers, passing the owner's
 * opt-out state and FirstLaunchSendStep's send.
 */
package app.analytics

import analytics.model.AnalyticsData
import kotlinx.coroutines.flow.Flow

class ProcessedDataSender(
    private val owner: TombstoneAnalyticsFlow,
) : (AnalyticsData) -> Flow<Unit> {
    override fun invoke(processedData: AnalyticsData) =
        owner.analyticsRepositories.sendIo(owner.analyticsOptOutFlowUseCase, FirstLaunchSendStep(processedData)::send)
}
