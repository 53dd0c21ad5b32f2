/*
 * Lets AnalyticsOptOutFlowSender call the tracker's renewal send as a suspending extension inside
 * its sendIo block, passing both arguments unchanged.
 */
package app.analytics

import analytics.model.AnalyticsData
import domain.repository.AnalyticsTracker
import domain.repository.IapSubscription

/** Coroutine wrapping [AnalyticsTracker.sendSubscriptionRenewed]. */
suspend fun AnalyticsTracker.iapAutoTrackerCanceledSendCoroutine(
    analyticsData: AnalyticsData,
    iapSub: IapSubscription
) {
    sendSubscriptionRenewed(analyticsData, iapSub)
}
