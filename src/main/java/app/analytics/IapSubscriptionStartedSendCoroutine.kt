/*
 * Lets AnalyticsFlowSender call the tracker's started send as a suspending extension inside its
 * sendIo block, passing both arguments unchanged.
 */
package app.analytics

import analytics.model.AnalyticsData
import domain.repository.AnalyticsTracker
import domain.repository.IapSubscription

/** Coroutine wrapping [AnalyticsTracker.sendSubscriptionStarted]. */
suspend fun AnalyticsTracker.iapSubscriptionStartedSendCoroutine(
    analyticsData: AnalyticsData,
    iapSub: IapSubscription
) {
    sendSubscriptionStarted(analyticsData, iapSub)
}
