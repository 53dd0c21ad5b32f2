package app.billing

import billing.BillingConnection
import app.billing.sku.SkuDetails

/**
 * Pairs the SKU details with the billing connection that returned them.
 */
class SkuDetailsResult(
    val connection: BillingConnection,
    val skuDetails: List<SkuDetails>
)
