package billing

import android.app.Application
import android.content.Context
import app.flow.LiveValue
import app.flow3.toSharedFlow
import billing.products.ProductInfo
import domain.usecase.IapAutoTrackerPurchaseUseCase as PurchaseTracker
import kotlinx.collections.immutable.persistentMapOf
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import purchase.PurchaseEventSource

/**
 * The Play billing connections that the store's repositories query (app/billing/usecase/PlayPurchaseManager,
 * app/purchase/SkuDetailsRepositoryImpl read purchaseFlow): one connection per connected billing client.
 */
interface BillingManager {
    val purchaseFlow: Flow<BillingConnection>
}

class BillingManagerImpl(
    context: Application,
    internal val purchaseEventManager: PurchaseEventSource,
    internal val iapAutoTrackerPurchaseUseCase: PurchaseTracker
) : BillingManager {
    internal val appContext: Context = context

    /**
     * Shared: while it is collected one billing client runs, and the flow emits its one connection.
     */
    override val purchaseFlow: LiveValue<BillingConnection> =
        flow {
            BillingConnectionFlow(this@BillingManagerImpl)(this)
        }.toSharedFlow(false)

    companion object {
        // Shared by every instance; ProductDetailsFlow replaces it with each product details result.
        var productCache: Map<String, ProductInfo> = persistentMapOf()
    }
}
