/*
 * Models a serializable status reply whose error and status parts are both optional and default to
 * null; the status lists the categories accessible now and may nest the latest subscription.
 */
package pelvorix.ecommerce.entity

import kotlinx.datetime.Instant
import kotlinx.serialization.Serializable
import app.asset.geometry.InstantSerializer

@Serializable
data class StatusResponseEntity(
    val error: ErrorEntity? = null,
    val status: Status? = null
) {

    @Serializable
    data class Status(
        val currentlyAccessibleCategories: List<String>,
        val latestSubscription: Subscription? = null
    ) {

        /**
         * Only deviceEntitled lacks a default, so decoding throws when it is missing; other absent
         * fields become null, and expiryDate is read through InstantSerializer.
         */
        @Serializable
        data class Subscription(
            val name: String? = null,
            @Serializable(with = InstantSerializer::class)
            val expiryDate: Instant? = null,
            val accessibleCategories: List<String>? = null,
            val deviceEntitled: Boolean
        )
    }
}
