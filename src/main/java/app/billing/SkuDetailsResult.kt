/*
 * Holds the list of Play Billing product details together with the BillingConnection that returned
 * them.
 */
package app.billing

import billing.BillingConnection
import com.android.billingclient.api.ProductDetails

class SkuDetailsResult(
    val connection: BillingConnection,
    val skuDetails: List<ProductDetails>
)
