/*
 * Models an in-app subscription: a key naming the gateway and store product, when it was seen, an
 * optional trial end, and a receipt history.
 */
package domain.repository

import kotlinx.datetime.Instant

data class IapSubscriptionV2(
    val key: Key,
    val tracked: Boolean,
    val seenAt: Instant,
    val trialEndsAt: Instant?,
    val history: List<History>
) {
    data class Key(
        val gatewayKey: String,
        val internalProductId: String?,
        val storeProductId: String
    )

    /**
     * Each history entry may lack product details.
     */
    data class History(
        val timestamp: Instant,
        val receipt: String,
        val willRenew: Boolean,
        val product: Product?
    )

    /**
     * Currency is nullable, so a price may come without one.
     */
    data class Product(
        val price: Long,
        val currency: String?
    )
}

/** The name most callers import for the same subscription record. */
typealias IapSubscription = IapSubscriptionV2
