/*
 * Per-tracker step of a mirror-status send: for the given tracker it calls sendPaywallEvent with
 * the processed data, mirror and enabled flag held since construction.
 */
package app.analytics

import analytics.model.AnalyticsData
import app.model.MirrorConfig
import domain.repository.AnalyticsTracker

class MirrorStatusAnalyticsSendAction(
    private val processedData: AnalyticsData,
    private val mirror: MirrorConfig.Mirror,
    private val mirrorEnabled: Boolean
) : suspend (AnalyticsTracker) -> Unit {
    override suspend fun invoke(analyticsRepository: AnalyticsTracker) {
        analyticsRepository.sendPaywallEvent(processedData, mirror, mirrorEnabled)
    }

}
