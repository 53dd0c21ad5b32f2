/*
 * Job that holds data and an optional storage location. Its invoke, run on an AnalyticsTracker
 * receiver, calls that tracker's onBackground.
 */
package app.analytics

import analytics.model.AnalyticsData
import app.model.CacheStorageLocation
import domain.repository.AnalyticsTracker

class SendCacheStorageLocationAnalyticsJob(
    private val data: AnalyticsData,
    private val storageLocation: CacheStorageLocation?,
) {
    /**
     * As a member extension, this can only be called with both the job and a tracker in scope, as
     * in with(job) { invoke() }.
     */
    suspend fun AnalyticsTracker.invoke() {
        onBackground()
    }
}
