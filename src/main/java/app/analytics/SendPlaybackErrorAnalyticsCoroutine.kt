/*
 * Passes the data, the purchase, which may be null, and the error straight to the tracker's
 * sendPlaybackError.
 */
package app.analytics

import analytics.model.AnalyticsData
import app.model.ContentEntry
import domain.repository.AnalyticsTracker
import errors.ErrorType as PlaybackError

internal suspend fun AnalyticsTracker.sendPlaybackErrorAnalytics(
    analytics: AnalyticsData,
    purchase: ContentEntry?,
    error: PlaybackError,
) {
    this.sendPlaybackError(analytics, purchase, error)
}
