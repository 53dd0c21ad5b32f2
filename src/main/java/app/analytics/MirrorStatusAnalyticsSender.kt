/*
 * Sends a mirror-status event: the raw data goes through preProcessDataAnalytics, and the result
 * is chained with andThen to an OptOutDataProcessor built from this sender, the mirror and the
 * flag, so that step can read the sender's public fields.
 */
package app.analytics

import analytics.model.AnalyticsData
import app.content2.andThen
import app.domain.AnalyticsOptOutState
import app.model.MirrorConfig
import domain.repository.AnalyticsTracker

class MirrorStatusAnalyticsSender(
    val analyticsOptOutFlowUseCase: AnalyticsOptOutState,
    val preProcessDataAnalytics: PreProcessDataAnalytics,
    val analyticsRepositories: List<AnalyticsTracker>

) : (AnalyticsData, MirrorConfig.Mirror, Boolean) -> Any? {
    override operator fun invoke(data: AnalyticsData, mirror: MirrorConfig.Mirror, mirrorEnabled: Boolean) =
        preProcessDataAnalytics(data) andThen OptOutDataProcessor(
            this,
            mirror,
            mirrorEnabled
        )
}
