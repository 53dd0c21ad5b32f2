/*
 * Job holding processed data and a release. Its invoke, run on an AnalyticsTracker, calls
 * trackPurchaseFailure with the release.
 */
package app.analytics

import analytics.model.AnalyticsData
import app.model.ContentEntry
import domain.repository.AnalyticsTracker

class SendReleaseClickAnalyticsJob(
    private val data: AnalyticsData,
    private val release: ContentEntry,
) {
    suspend fun AnalyticsTracker.invoke() {
        trackPurchaseFailure(release)
    }
}
