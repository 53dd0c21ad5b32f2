package pelvorix.ecommerce.entity

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * In-app purchase request carrying a store receipt.
 *
 * {
 *      "service": "...",
 *      "receipt": {
 *          "internalId": "40290",
 *          "os": "android",
 *          "data": {
 *              "packageName": "...",
 *              "productId": "product1",
 *              "purchaseToken": "..."
 *          }
 *      },
 *      "credentials": {
 *          "username": "...",
 *          "password": "..."
 *      }
 * }
 *
 * @property[service] service identifier
 * @property[receipt] receipt object
 * @property[credentials] credentials
 */
@Serializable
data class InappRequestEntity(
    val service: String,
    val receipt: Receipt,
    val credentials: Credentials,
) {

    /**
     * os is a plain string and is not checked against the data subtype.
     */
    @Serializable
    data class Receipt(
        val internalId: String,
        val os: String,
        val data: ReceiptData
    ) {

        // Polymorphic store data; subtypes are told apart by the serial names "google" and "amazon".
        @Serializable
        @SerialName("pelvorix.ecommerce.entity.InappRequestEntity.Receipt.Data")
        sealed interface ReceiptData {

            /**
             * Renaming this serial name changes the discriminator value in the JSON, so payloads
             * tagged "google" would stop decoding into this class.
             */
            @Serializable
            @SerialName("google")
            data class GooglePlayStore(
                val packageName: String,
                val productId: String,
                val purchaseToken: String,
            ) : ReceiptData

            /**
             * Amazon receipts are identified by receiptId and userId rather than productId and
             * purchaseToken; payloads must be tagged "amazon".
             */
            @Serializable
            @SerialName("amazon")
            data class AmazonAppStore(
                val packageName: String,
                val receiptId: String,
                val userId: String,
            ) : ReceiptData
        }
    }

    /**
     * Neither field has a default, so decoding fails if either is absent.
     */
    @Serializable
    data class Credentials(
        val username: String,
        val password: String,
    )

}
