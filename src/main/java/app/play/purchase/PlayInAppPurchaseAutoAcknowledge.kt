/*
 * Watches successful purchase states and sends an acknowledge request for each purchase not yet
 * acknowledged, sharing that work among all collectors.
 */
package app.play.purchase

import app.billing.PurchasesResult
import app.billing.usecase.PlayPurchaseManager
import app.flow3.FilterSuccessFlow
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.Purchase
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.shareIn

class PlayInAppPurchaseAutoAcknowledge(purchaseManager: PlayPurchaseManager) {

  // Acknowledges every purchase that is not acknowledged yet.
  val autoAcknowledgeFlow = FilterSuccessFlow(purchaseManager.purchasesState)
      .onEach { result: PurchasesResult ->
        result.purchases.forEach { purchase: Purchase ->
          if (purchase.isAcknowledged) {
            // Acknowledged purchases are skipped, so later emissions send no request for them.
            return@forEach
          }
          // A missing token throws here and stops the remaining purchases of this result from
          // being processed.
          val token = requireNotNull(purchase.purchaseToken) { "Purchase token must be set" }
          val params = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(token).build()
          result.connection.acknowledgePurchase(params)
        }
      }.shareIn(GlobalScope, SharingStarted.WhileSubscribed(), 0)
}
