/*
 * Produces the SUBSCRIPTION_ID analytics value from the subscription snapshot that
 * SubscriptionCollector holds. It returns null when no snapshot is stored or the chosen field is
 * absent.
 */
package app.analytics.variables

import app.analytics.PreProcessDataAnalytics
import analytics.model.AnalyticsData
import app.template.TemplatePlugin
import app.variable.VariableScope
import kotlinx.coroutines.flow.first

internal class CacheRepository(
    private val templateResolver: TemplatePlugin,
    private val variableScope: VariableScope,
    private val subscriptionCollector: SubscriptionCollector,
) : PreProcessDataAnalytics.Processor {
    override val type: AnalyticsData.Key
        get() = AnalyticsData.Key.SUBSCRIPTION_ID

    override suspend fun invoke(): Any? {
        val subscription = subscriptionCollector.activeSubscription

        // Account subscriptions resolve their id from a template, others use the receipt's product id
        return when {
            subscription == null -> null
            // first() suspends until the template flow emits. An account subscription without a
            // name yields null and never reaches the template plugin.
            subscription.gatewayAccount -> subscription.subscriptionName?.let { templateResolver.process(it, variableScope).first() }
            else -> subscription.receipt?.internalProductId
        }
    }

}
