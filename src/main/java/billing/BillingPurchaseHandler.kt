package billing

import app.flow.LiveValue
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import datetime.QueryTimestamp
import domain.usecase.IapAutoTrackerPurchaseUseCase.PurchaseMetadata
import java.time.Clock
import kotlinx.coroutines.runBlocking
import purchase.PurchaseEvent

/**
 * The billing client's purchase listener (the body of app/ui/BillingPurchaseHandler's onPurchasesUpdated): on OK each
 * purchased product is published as a purchase event under its cross-platform id and recorded, with its free trial from
 * the product cache, by the auto-tracker; on every outcome the connection's queries run again.
 */
internal class BillingPurchaseHandler(
    private val purchaseUpdatesChannel: LiveValue<Unit>,
    private val manager: BillingManagerImpl,
) : PurchasesUpdatedListener {
    override fun onPurchasesUpdated(result: BillingResult, purchases: List<Purchase>?) {
        if (result.responseCode == BillingClient.BillingResponseCode.OK) {
            val productIds = purchases?.flatMap { it.products }?.distinct() ?: emptyList()
            for (productId in productIds) {
                manager.purchaseEventManager.publish(PurchaseEvent(billingSubscriptionMap[productId] ?: productId))
            }
            val trials = productIds.associateWith { PurchaseMetadata.Metadata(BillingManagerImpl.productCache[it]) }
            // The tracker's update only sets its state flow: it doesn't suspend.
            runBlocking { manager.iapAutoTrackerPurchaseUseCase(PurchaseMetadata(trials, QueryTimestamp(Clock.systemUTC().instant())))() }
        }
        purchaseUpdatesChannel.value = Unit
    }
}
