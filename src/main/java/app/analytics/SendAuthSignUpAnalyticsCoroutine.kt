/*
 * Passes the data straight to the tracker's sendAppOpen.
 */
package app.analytics

import analytics.model.AnalyticsData
import domain.repository.AnalyticsTracker

internal suspend fun AnalyticsTracker.sendAuthSignUpAnalytics(analytics: AnalyticsData) {
    this.sendAppOpen(analytics)
}
