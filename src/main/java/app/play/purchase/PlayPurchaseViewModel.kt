package app.play.purchase

import android.content.Context
import app.billing.SkuDetailsResult
import app.billing.usecase.PlayPurchaseManager
import app.model.Result
import app.purchase.SkuDetailsSource
import app.purchase2.InAppPurchaseViewModelBase
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map
import subscription.SkuSubscription

/**
 * The Play store's purchase actions: the subscriptions by sku are SkuSubscriptionCombiner's over the store's product
 * details and the subscriptions bought through the connection that gave them (the bound PlayPurchaseManager's query of
 * that connection, which the store's access shares). A sku whose details are loading or failed holds that state as its
 * content: no product to buy.
 */
class PlayPurchaseViewModel(
    private val skuSource: SkuDetailsSource,
    private val purchaseManager: PlayPurchaseManager,
    context: Context,
) : InAppPurchaseViewModelBase() {
    private val combiner = SkuSubscriptionCombiner(skuSource, context)

    @Suppress("UNCHECKED_CAST")
    override fun getSubscriptions(): Flow<Map<String, SkuSubscription>> =
        (skuSource.getSkuDetailsFlow() as Flow<Result<SkuDetailsResult>?>).filterNotNull()
            .combine(purchaseManager.purchasesState) { details, purchases ->
                // Purchases of another connection than the details' (the store reconnected) wait for the details' own.
                val otherConnection = details is Result.Success && purchases is Result.Success && purchases.data.connection != details.data.connection
                if (otherConnection) null else combiner(details, purchases)
            }
            .filterNotNull()
            .map { subscriptions ->
                subscriptions.mapValues { (sku, result) ->
                    when (result) {
                        is Result.Success -> result.data
                        is Result.Failure -> SkuSubscription(Result.Failure(result.exception), sku)
                        is Result.Loading -> SkuSubscription(Result.Loading(result.progress), sku)
                    }
                }
            }
}
