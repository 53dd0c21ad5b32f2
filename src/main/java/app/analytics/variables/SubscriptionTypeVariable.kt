/*
 * Reports the SUBSCRIPTION_TYPE analytics value by mapping the collector's current subscription
 * gateway to a label, or null without a subscription.
 */
package app.analytics.variables

import app.analytics.PreProcessDataAnalytics
import analytics.model.AnalyticsData

internal class SubscriptionTypeVariable(
    private val subscriptionCollector: SubscriptionCollector,
) : PreProcessDataAnalytics.Processor {
    override val type: AnalyticsData.Key
        get() = AnalyticsData.Key.SUBSCRIPTION_TYPE

    override suspend fun invoke(): Any? {
        val subscription = subscriptionCollector.activeSubscription
        return when {
            subscription == null -> null
            // Account subscriptions are labelled first, whatever their gateway key.
            subscription.gatewayAccount -> "Account"
            // The two known store keys map to short labels. Any other key is returned unchanged by
            // the else branch.
            subscription.gatewayKey == "AmazonAppStore" -> "Amazon"
            subscription.gatewayKey == "GooglePlayStore" -> "Google"
            else -> subscription.gatewayKey
        }
    }
}
