/*
 * Holds the list of Play Billing purchases together with the BillingConnection that returned them.
 */
package app.billing

import billing.BillingConnection
import com.android.billingclient.api.Purchase

class PurchasesResult(
    val connection: BillingConnection,
    val purchases: List<Purchase>
)
