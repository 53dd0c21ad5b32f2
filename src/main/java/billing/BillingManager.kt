package billing

import android.app.Application
import android.content.Context
import app.flow.LiveValue
import app.flow3.toSharedFlow
import billing.products.ProductInfo
import domain.usecase.PurchaseTracker
import kotlinx.collections.immutable.persistentMapOf
import kotlinx.coroutines.flow.flow
import purchase.PurchaseEventSource

class BillingManagerImpl(
    context: Application,
    private val purchaseEventManager: PurchaseEventSource,
    private val iapAutoTrackerPurchaseUseCase: PurchaseTracker
) {
    private val appContext: Context = context

    /**
     * The flow emits only once, a client error, after BillingConnectionFlow.run returns.
     */
    private val purchaseFlow: LiveValue<PurchaseState> =
        flow {
            val billingSetupResult =
                BillingConnectionFlow(appContext, purchaseEventManager, iapAutoTrackerPurchaseUseCase)
                    .run(this)
            emit(PurchaseState.BillingClientError((billingSetupResult.error)))
        }.toSharedFlow(false)

    companion object {
        // Shared by every instance; it stays empty until something reassigns it.
        var productInfoMap: Map<String, ProductInfo> = persistentMapOf()
    }
}
