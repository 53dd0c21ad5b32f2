/*
 * Forwards the sign-in data unchanged to the tracker's sendAuthSignIn.
 */
package app.analytics

import analytics.model.AnalyticsData
import domain.repository.AnalyticsTracker

internal suspend fun AnalyticsTracker.sendAuthSignInAnalytics(analytics: AnalyticsData) {
    this.sendAuthSignIn(analytics)
}
