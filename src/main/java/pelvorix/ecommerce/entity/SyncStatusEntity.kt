/*
 * Models a serializable sync status as a list of log items, each tying a username to its client
 * and receipt.
 */
package pelvorix.ecommerce.entity

import kotlinx.datetime.Instant
import kotlinx.datetime.serializers.InstantIso8601Serializer
import kotlinx.serialization.Serializable

@Serializable
data class SyncStatusEntity(
    val logs: List<LogItem>
) {

    /**
     * createdAt is read and written as ISO 8601 text; only error may be omitted.
     */
    @Serializable
    data class LogItem(
        val username: String,
        val client: ClientEntity,
        val receipt: ReceiptEntity,
        @Serializable(InstantIso8601Serializer::class)
        val createdAt: Instant,
        val error: String? = null
    )
}
