/*
 * Keeps the most recent sync status as serialized JSON in a key-value store and maps it back to
 * domain objects. collect converts a SyncStatus with toResponse and returns a suspend action that
 * writes and commits it. get observes the same stored value as a Flow and rebuilds a SyncStatus
 * for each emission.
 */
package registration.remote

import app.access.ActiveSubscription
import app.account.Client
import app.account.ClientName
import app.account.SyncStatus
import app.keyvalue.KeyValueStore
import datetime.QueryTimestamp
import app.keyvalue.createStore
import serialization.DecodeOptions
import serialization.Serializer
import app.sync.FlowCollector
import pelvorix.ecommerce.entity.ReceiptEntity
import pelvorix.ecommerce.entity.SyncStatusEntity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class SyncLocalRepositoryImpl(
    private val serializer: Serializer,
    store: KeyValueStore
) : FlowCollector {

    /**
     * Stored under the "STATUS" key with a null default (the JSON null), so get() emits null until
     * a status has been written.
     */
    private val store = store.createStore<SyncStatusEntity?>("STATUS", null, {
        // An entity that fails to encode throws here through getOrThrow.
        it?.let { entity -> serializer.encode(entity, SyncStatusEntity::class).getOrThrow() } ?: "null"
    }, {
        // Decoding failures become null, so unreadable stored data looks the same as no status.
        serializer.load(it, SyncStatusEntity::class, DecodeOptions()).getOrNull()
    })

    /**
     * Nothing is written until the caller invokes the returned action; its Boolean is whatever
     * setAndCommit reports.
     */
    override fun collect(syncStatus: SyncStatus): suspend () -> Boolean =
        store.setAndCommit(syncStatus.toResponse())

    override fun get(): Flow<SyncStatus?> = store.map { entity ->
        entity?.let {
            SyncStatus(
                it.logs.map { log ->
                    val clientEntity = log.client
                    val client = Client(
                        ClientName(clientEntity.name),
                        clientEntity.platform,
                        clientEntity.version,
                        clientEntity.packageName
                    )
                    val receipt = log.receipt
                    // Package name is not copied into the receipt data; it survives only on the
                    // rebuilt Client.
                    val data = when (val receiptData = receipt.data) {
                        is ReceiptEntity.Data.AmazonAppStore -> ActiveSubscription.Receipt.ReceiptData.AmazonReceiptData(
                            receiptData.receiptId,
                            receiptData.userId
                        )
                        is ReceiptEntity.Data.GooglePlayStore -> ActiveSubscription.Receipt.ReceiptData.GooglePlayReceiptData(
                            receiptData.purchaseToken
                        )
                    }
                    // createdAt is carried across through epoch milliseconds, and the receipt's
                    // fourth argument is always null on reload.
                    SyncStatus.LogItem(
                        log.username,
                        client,
                        ActiveSubscription.Receipt(receipt.internalProductId, receipt.storeProductId, data, null),
                        QueryTimestamp.fromEpochMillis(log.createdAt.toEpochMilliseconds()),
                        log.error
                    )
                }
            )
        }
    }
}
