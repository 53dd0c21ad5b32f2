/*
 * Builds the new stored subscription list from a batch of active subscriptions and the existing
 * records, for use by syncPurchases. Each active purchase with a receipt is matched to a record by
 * gateway key and store product id. A match either refreshes the history entry for that receipt or
 * appends a new one. An unmatched purchase creates a fresh record, and every result goes through
 * withAdjustedState. Existing records left out of the batch are kept only while recent.
 */
package domain.usecase

import app.access.ActiveSubscription
import domain.repository.IapSubscription
import domain.repository.IapSubscriptionV2
import kotlinx.datetime.Clock

internal class TrackerLambda(
    private val dummy: Int,
    private val syncManager: IapSyncManager,
    private val rawPurchases: List<ActiveSubscription>
) : (List<IapSubscription>) -> List<IapSubscription> {

    override fun invoke(existingPurchases: List<IapSubscription>): List<IapSubscription> {
        // One instant serves every new entry and the age check, so a single run stays consistent.
        val currentTimestamp = Clock.System.now()
        val updatedPurchases = mutableListOf<IapSubscription>()

        rawPurchases.forEach { activePurchase ->
            activePurchase.receipt ?: return@forEach

            // With no product info this stays null, and a refreshed entry then keeps its old
            // product.
            val currentProduct = activePurchase.receipt.product?.let { productInfo ->
                IapSubscriptionV2.Product(
                    currency = productInfo.currency,
                    price = productInfo.price
                )
            }
            // A null willRenew counts as not renewing.
            val isAutoRenewing = activePurchase.expiration.willRenew == true

            // Matching ignores internalProductId, and find takes only the first matching record.
            var purchaseUpdate: IapSubscription? = existingPurchases.find { existing ->
                existing.key.gatewayKey == activePurchase.gatewayKey &&
                        existing.key.storeProductId == activePurchase.receipt.storeProductId
            }?.let { mostRecentPurchase ->
                val historyIndex = mostRecentPurchase.history.indexOfLast {
                    // indexOfLast updates the newest entry when a receipt appears more than once.
                    it.receipt == activePurchase.receipt.dataId
                }
                // For example, with history [r1, r2] and receipt r2, index 1 is replaced and its
                // original timestamp kept.
                if (historyIndex != -1) {
                    val oldHistory = mostRecentPurchase.history[historyIndex]
                    val updatedHistoryEntry = IapSubscriptionV2.History(
                        timestamp = oldHistory.timestamp,
                        receipt = oldHistory.receipt,
                        willRenew = isAutoRenewing,
                        product = currentProduct ?: oldHistory.product
                    )
                    val updatedHistoryList = mostRecentPurchase.history.toMutableList().apply {
                        this[historyIndex] = updatedHistoryEntry
                    }
                    mostRecentPurchase.copy(history = updatedHistoryList)
                } else {
                    // An unseen receipt is appended with the current time, so history stays in
                    // arrival order.
                    val newHistory = IapSubscriptionV2.History(
                        timestamp = currentTimestamp,
                        receipt = activePurchase.receipt.dataId,
                        willRenew = isAutoRenewing,
                        product = currentProduct
                    )
                    mostRecentPurchase.copy(history = mostRecentPurchase.history.toMutableList().apply {
                        add(newHistory)
                    })
                }
            } ?: run {
                // A new key takes its internalProductId from the receipt.
                val newKey = IapSubscriptionV2.Key(
                    gatewayKey = activePurchase.gatewayKey,
                    internalProductId = activePurchase.receipt.internalProductId,
                    storeProductId = activePurchase.receipt.storeProductId
                )
                val initialHistory = IapSubscriptionV2.History(
                    timestamp = currentTimestamp,
                    receipt = activePurchase.receipt.dataId,
                    willRenew = isAutoRenewing,
                    product = currentProduct
                )
                IapSubscription(
                    newKey,
                    false,
                    currentTimestamp,
                    null,
                    listOf(initialHistory)
                )
            }

            // The adjusted record, not the raw merge, is what gets added.
            purchaseUpdate = purchaseUpdate?.let { syncManager.withAdjustedState(it, currentTimestamp) }
            purchaseUpdate?.let { updatedPurchases.add(it) }
        }

        // Subscriptions missing from the current batch are kept while last seen at most 14 days ago.
        existingPurchases.forEach { existing ->
            val isAlreadyProcessed = updatedPurchases.any { processed ->
                processed.key.gatewayKey == existing.key.gatewayKey &&
                        processed.key.storeProductId == existing.key.storeProductId
            }

            if (!isAlreadyProcessed) {
                // inWholeDays truncates: 14 days 23 hours gives 14 and is kept, while 15 days is
                // dropped.
                val daysSinceLastSeen = (currentTimestamp - existing.seenAt).inWholeDays
                if (daysSinceLastSeen <= 14) {
                    updatedPurchases.add(existing)
                }
            }
        }

        // Batch results come first in batch order, followed by the retained older records.
        return updatedPurchases
    }
}
