package app.billing2

import android.app.Activity
import billing.BillingConnection
import k3.g_2

/**
 * Invoked with the Activity that hosts the billing flow.
 */
class BillingFlowAction(
    private val offerDetails: g_2.d_2?,
    private val fallbackOffer: g_2.d_2,
    private val connection: BillingConnection,
    private val product: g_2,
    private val oldPurchaseToken: String?
) : (Activity) -> Unit {
    override fun invoke(activity: Activity) {
        // A null offerDetails falls back to the fallbackOffer token.
        val offerToken = offerDetails?.b ?: fallbackOffer.b
        BillingLauncher.launchBillingFlow(activity, connection, product, offerToken, oldPurchaseToken)
    }
}
