/*
 * Models a purchase receipt as a serializable record: the store's product id, an optional internal
 * product id, and store-specific purchase proof held in the sealed Data type.
 */
package pelvorix.ecommerce.entity

import kotlinx.serialization.Serializable

@Serializable
data class ReceiptEntity(
    val internalProductId: String?,
    val storeProductId: String,
    val data: Data
) {
    // Receipt-specific data
    @Serializable
    sealed interface Data {
        /**
         * Amazon Appstore proof needs both a receipt id and a user id.
         */
        @Serializable
        public data class AmazonAppStore(
            val receiptId: String,
            val userId: String
        ) : Data

        @Serializable
        public data class GooglePlayStore(
            val purchaseToken: String
        ) : Data
    }
}
