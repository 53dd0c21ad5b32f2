package billing

import kotlinx.coroutines.flow.Flow

/**
 * The Play billing connections that the store's repositories query (app/billing/usecase/PlayPurchaseManager,
 * app/purchase/SkuDetailsRepositoryImpl read purchaseFlow): one connection per connected billing client.
 */
interface BillingManager {
    val purchaseFlow: Flow<BillingConnection>
}
