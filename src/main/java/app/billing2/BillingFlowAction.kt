/*
 * Packs everything needed for one subscription purchase into a function of Activity, so a caller
 * can start the billing flow later with only the current activity.
 */
package app.billing2

import android.app.Activity
import billing.BillingConnection
import com.android.billingclient.api.ProductDetails

class BillingFlowAction(
    private val offerDetails: ProductDetails.SubscriptionOfferDetails?,
    private val fallbackOffer: ProductDetails.SubscriptionOfferDetails,
    private val connection: BillingConnection,
    private val product: ProductDetails,
    private val oldPurchaseToken: String?
) : (Activity) -> Unit {
    override fun invoke(activity: Activity) {
        // When offerDetails is null, fallbackOffer's token is used instead.
        val offerToken = offerDetails?.offerToken ?: fallbackOffer.offerToken
        BillingLauncher.launchBillingFlow(activity, connection, product, offerToken, oldPurchaseToken)
    }
}
