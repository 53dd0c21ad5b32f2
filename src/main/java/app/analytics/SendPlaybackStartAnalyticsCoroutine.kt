package app.analytics

import analytics.model.AnalyticsData
import app.model.ContentEntry
import domain.repository.AnalyticsTracker

internal suspend fun AnalyticsTracker.sendPlaybackStartAnalytics(
    analytics: AnalyticsData,
    purchase: ContentEntry,
) {
    // Called once per tracker by AnalyticsReleaseFunction, with the release entry as purchase.
    this.trackPurchaseResult(purchase)
}
