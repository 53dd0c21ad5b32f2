/*
 * Exposes the user's current paid subscription as a read-only variable whose value arrives only
 * through a flow. On first use, the provider yields the repository, whose active-subscriptions
 * stream is reduced to one SubscriptionStatus or null. Each emission is wrapped as Right.
 * SubscriptionStatus answers lookups by key name, and reading or setting the value directly
 * throws.
 */
package data.variable.impl

import app.access.SubscriptionRepository
import app.model.getDataOrNull
import app.model.mapSuccess
import app.variable.ModelLoader as KeyedValues
import app.variable.MutableVariable
import arrow.core.Either
import arrow.core.right
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.datetime.Clock
import app.provider.Provider
import acra.ServiceProvider

class VariableActiveSubscription(
    subscriptionRepository: ServiceProvider,
) : MutableVariable<Any?> {
    /**
     * get() is called only when the lazy flow is first built, not at construction.
     */
    val subscriptionRepository: Provider<SubscriptionRepository> = subscriptionRepository

    data class SubscriptionStatus(
        val gateway: String,
        val local: Boolean,
        val id: String?,
        val willRenew: Boolean?,
        val timeSinceStart: Float?,
    ) : KeyedValues {
        /**
         * Unknown keys yield null instead of failing; for example, get("id") returns the current
         * payment's product id.
         */
        override fun get(key: String): Any? =
            when (key) {
                "willRenew" -> willRenew
                "gateway" -> gateway
                "timeSinceStart" -> timeSinceStart
                "id" -> id
                "isLocal" -> local
                else -> null
            }
    }

    /**
     * Lazy, so the repository is not touched until valueFlow() is first called, and every later
     * call returns this same flow instance.
     */
    private val flow by lazy {
        subscriptionRepository
            .get()
            .activeSubscriptions
            .map {
                // If no subscription is paid, null is emitted as Right(null). timeSinceStart is
                // measured when each emission is mapped: a start 3600 seconds ago gives 3600.0f,
                // and a missing start date gives null.
                it
                    .mapSuccess { subscriptions ->
                        // Prefer a paid subscription that isn't local, else any paid one.
                        (subscriptions.firstOrNull { it.isPaid && !it.isLocal } ?: subscriptions.firstOrNull { it.isPaid })
                            ?.let { subscription ->
                                SubscriptionStatus(
                                    gateway = subscription.gateway,
                                    local = !subscription.isLocal,
                                    id = subscription.currentPayment?.productId,
                                    willRenew = subscription.expiration.willRenew,
                                    timeSinceStart = subscription.startDate
                                        ?.let { (Clock.System.now().epochSeconds - it.epochSeconds).toFloat() },
                                )
                            }
                    }
                    .getDataOrNull()
            }
            .map { it.right() }
    }

    override fun valueFlow(): Flow<Either<Unit, Any?>> {
        return flow
    }

    // The value is only available through valueFlow().
    override fun getValue(): Either<Unit, Any?> = throw IllegalStateException()

    /**
     * Not constant, because the emitted status follows subscription changes.
     */
    override fun isConst(): Boolean = false

    override fun setValue(value: Any?) {
        throw IllegalStateException()
    }
}
