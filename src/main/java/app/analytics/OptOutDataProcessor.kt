/*
 * Sends one processed analytics event as a mirror-status action to the sender's trackers, passing
 * along its opt-out state.
 */
package app.analytics

import analytics.model.AnalyticsData
import app.model.MirrorConfig
import kotlinx.coroutines.flow.Flow

class OptOutDataProcessor(
    val processor: MirrorStatusAnalyticsSender,
    val settings: MirrorConfig.Mirror,
    val optedIn: Boolean,
) : Function1<AnalyticsData, Flow<Unit>> {

    override fun invoke(processedData: AnalyticsData): Flow<Unit> {
        // Wraps the data, mirror settings and opt-in flag in one action, then returns
        // sendToRepositories' flow.
        return sendToRepositories(processor.analyticsRepositories, processor.analyticsOptOutFlowUseCase, MirrorStatusAnalyticsSendAction(processedData, settings, optedIn))
    }

}
