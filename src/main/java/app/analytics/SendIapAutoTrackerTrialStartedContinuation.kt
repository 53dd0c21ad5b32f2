/*
 * Trial-started sending forwards the data and subscription unchanged to the tracker's
 * sendSubscriptionEvent.
 */
package app.analytics

import domain.repository.AnalyticsTracker
import domain.repository.IapSubscription
import analytics.model.AnalyticsData

suspend fun AnalyticsTracker.sendIapAutoTrackerTrialStarted(data: AnalyticsData, sub: IapSubscription) {
	sendSubscriptionEvent(data, sub)
}
