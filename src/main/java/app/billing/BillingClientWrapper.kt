/*
 * Wraps a connected BillingClient and passes each call straight through. Product and acknowledge
 * calls return at once and report their outcome on the given listener. Only queryPurchases
 * suspends and yields a Result.
 */
package app.billing

import android.app.Activity
import app.model.Result
import billing.PurchasesFlow
import com.android.billingclient.api.AcknowledgePurchaseResponseListener
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.ProductDetailsResponseListener
import com.android.billingclient.api.Purchase

/** A connected Play Billing client (BillingLaunchJob publishes it) under the calls billing/BillingConnectionImpl makes. */
class BillingClientWrapper(private val client: BillingClient) {
    fun queryProductDetails(params: ProductParams, listener: ProductDetailsResponseListener) =
        client.queryProductDetailsAsync(params, listener)

    /**
     * The parameters come in listener-first order and are swapped for the client call.
     */
    fun acknowledgePurchase(listener: AcknowledgePurchaseResponseListener, params: AcknowledgeParams) =
        client.acknowledgePurchase(params, listener)

    fun launchBillingFlow(activity: Activity, params: LaunchParams) {
        // The BillingResult returned by launchBillingFlow is discarded here.
        client.launchBillingFlow(activity, params)
    }

    /**
     * PurchasesFlow is built with this wrapper and invoked with the raw client.
     */
    suspend fun queryPurchases(params: PurchaseQueryParams): Result<List<Purchase>> = PurchasesFlow(this, params)(client)
}
