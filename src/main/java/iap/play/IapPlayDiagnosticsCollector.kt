package iap.play

import app.billing.usecase.PlayPurchaseManager
import app.content2.runWithScope
import app.io.compareNullable
import app.model.fold
import app.model.isFinished
import app.paymentproviders.PaymentProvidersInjector
import com.android.billingclient.api.Purchase

/**
 * Collects diagnostic status for Google Play Store billing.
 */
class IapPlayDiagnosticsCollector(
  private val billingProvider: PlayPurchaseManager?,
) : PaymentProvidersInjector() {

  // A comparator used to sort purchases by their purchase time.
  class PurchaseTimeComparator : Comparator<Purchase> {
    override fun compare(a: Purchase, b: Purchase): Int =
      a.purchaseTime.compareNullable(b.purchaseTime)
  }

  override suspend fun fetchProviders(): Any {
    // LinkedHashMap keeps insertion order, so "type" is always the first key in the result.
    val result = LinkedHashMap<String, Any?>()
    result["type"] = "GooglePlayStore"
    val billing = billingProvider
    // Without a manager, only the type and an error flag with message are returned, and purchases
    // are never queried.
    if (billing == null) {
      result["error"] = true
      result["errorMessage"] = "Payment provider was overwritten by a higher priority one!"
      return result
    }

    // Waits for the first purchases state that is no longer loading.
    val purchases = billing.purchasesState.runWithScope { purchasesState ->
      purchasesState.isFinished()
    }

    // Only the error and last branches write keys; the middle branch leaves just "type".
    purchases.fold({ error ->
      result["error"] = true
      result["errorMessage"] = "Failed to resolve purchases: $error"
    }, {
    }, { purchases ->
      result["purchases"] = purchases
    })
    return result
  }
}
