/*
 * Serializable subscription record: a three-part key, a tracked flag, a seen-at time, an optional
 * trial end and a history of receipt entries, each optionally with a price and currency.
 */
package data.usermodel.repository

import kotlinx.datetime.Instant
import kotlinx.serialization.Serializable

@Serializable
public data class IapSubscriptionEntity(
    val key: Key,
    val tracked: Boolean,
    val seenAt: Instant,
    val trialEndsAt: Instant? = null,
    val history: List<History>,
) {
    @Serializable
    public data class Key(
        val gatewayKey: String,
        val internalProductId: String?,
        val storeProductId: String,
    ) {
        public companion object {}
    }

    @Serializable
    public data class History(
        val timestamp: Instant,
        val receipt: String,
        val willRenew: Boolean,
        val product: Product? = null,
    ) {
        public companion object {}
    }

    @Serializable
    public data class Product(
        val price: Long,
        val currency: String?
    ) {
        public companion object {}
    }

    public companion object {}
}
