/*
 * Converts a sync status into the remote entity shape, mapping each log item's client, receipt and
 * creation time field by field. The receipt's store-specific data is chosen by its concrete
 * subtype. Timestamps are carried over as epoch milliseconds, so any finer precision is lost.
 */
package registration.remote

import app.access.ActiveSubscription
import app.account.SyncStatus
import pelvorix.ecommerce.entity.ClientEntity
import pelvorix.ecommerce.entity.ReceiptEntity
import pelvorix.ecommerce.entity.SyncStatusEntity
import kotlinx.datetime.Instant

internal fun SyncStatus.toResponse() =
    SyncStatusEntity(
        logs = logs.map { item ->
            SyncStatusEntity.LogItem(
                username = item.username,
                client = with(item.client) {
                    // Only the string name of the client's name value is sent. The other arguments
                    // are positional, so their order must match the ClientEntity constructor.
                    ClientEntity(name.name, platform, version, packageName)
                },
                receipt = with(item.receipt) {
                    // Amazon receipt data keeps both the receipt id and the user id. Google Play
                    // data keeps only the purchase token.
                    ReceiptEntity(
                        internalProductId = internalProductId,
                        storeProductId = storeProductId,
                        data = when (data) {
                            is ActiveSubscription.Receipt.ReceiptData.AmazonReceiptData ->
                                ReceiptEntity.Data.AmazonAppStore(
                                    receiptId = data.receiptId,
                                    userId = data.userId
                                )
                            is ActiveSubscription.Receipt.ReceiptData.GooglePlayReceiptData ->
                                ReceiptEntity.Data.GooglePlayStore(
                                    purchaseToken = data.purchaseToken
                                )
                        }
                    )
                },
                createdAt = Instant.fromEpochMilliseconds(item.createdAt.toEpochMillis()),
                error = item.error
            )
        }
    )
