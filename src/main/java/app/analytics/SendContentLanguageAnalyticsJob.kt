/*
 * Job holding analytics data whose invoke calls onStart on the AnalyticsTracker it runs on.
 */
package app.analytics

import analytics.model.AnalyticsData
import domain.repository.AnalyticsTracker

class SendContentLanguageAnalyticsJob(
    private val data: AnalyticsData,
) {
    suspend fun AnalyticsTracker.invoke() {
        onStart()
    }
}
