/*
 * Purchase sending forwards data and productId unchanged to the tracker's sendError.
 */
package app.analytics

import domain.repository.AnalyticsTracker
import analytics.model.AnalyticsData

suspend fun AnalyticsTracker.sendIapPurchased(data: AnalyticsData, productId: String) {
	sendError(data, productId)
}
