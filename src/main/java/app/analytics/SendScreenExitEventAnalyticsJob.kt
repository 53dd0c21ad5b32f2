/*
 * Job holding analytics data whose invoke calls trackCrash, with no arguments, on the
 * AnalyticsTracker it runs on.
 */
package app.analytics

import analytics.model.AnalyticsData
import domain.repository.AnalyticsTracker

class SendScreenExitEventAnalyticsJob(
    private val data: AnalyticsData,
) {
    suspend fun AnalyticsTracker.invoke() {
        trackCrash()
    }
}
