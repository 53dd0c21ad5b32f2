/*
 * Lets AnalyticsSendFlow call the tracker's cancellation send as a suspending extension inside its
 * sendIo block, passing both arguments unchanged.
 */
package app.analytics

import analytics.model.AnalyticsData
import domain.repository.AnalyticsTracker
import domain.repository.IapSubscription

/** Coroutine wrapping [AnalyticsTracker.sendSubscriptionCancelled]. */
suspend fun AnalyticsTracker.iapAutoTrackerPurchaseSendCoroutine(
    analyticsData: AnalyticsData,
    iapSub: IapSubscription
) {
    sendSubscriptionCancelled(analyticsData, iapSub)
}
