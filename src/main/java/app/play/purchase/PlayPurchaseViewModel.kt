package app.play.purchase

import android.content.Context
import app.billing.PurchaseQueryParams
import app.billing.PurchasesResult
import app.billing.SkuDetailsResult
import app.model.Result
import app.purchase.SkuDetailsSource
import app.purchase2.InAppPurchaseViewModelBase
import com.android.billingclient.api.BillingClient
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import subscription.SkuSubscription

/**
 * The Play store's purchase actions: the subscriptions by sku are SkuSubscriptionCombiner's over the store's product
 * details and the subscriptions bought through the connection that gave them. A sku whose details are loading or
 * failed holds that state as its content: no product to buy.
 */
@OptIn(ExperimentalCoroutinesApi::class)
class PlayPurchaseViewModel(
    private val skuSource: SkuDetailsSource,
    context: Context,
) : InAppPurchaseViewModelBase() {
    private val combiner = SkuSubscriptionCombiner(skuSource, context)

    @Suppress("UNCHECKED_CAST")
    override fun getSubscriptions(): Flow<Map<String, SkuSubscription>> =
        (skuSource.getSkuDetailsFlow() as Flow<Result<SkuDetailsResult>?>).filterNotNull()
            .flatMapLatest { details ->
                val connection = (details as? Result.Success)?.data?.connection
                val purchases = connection?.purchasesFlow(
                    PurchaseQueryParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build()
                )?.map {
                    when (it) {
                        is Result.Success -> Result.Success(PurchasesResult(connection, it.data))
                        is Result.Failure -> Result.Failure(it.exception)
                        is Result.Loading -> Result.Loading(it.progress)
                    }
                } ?: flowOf<Result<PurchasesResult>>(Result.Loading())
                purchases.map { combiner(details, it) }
            }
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
