package app.purchase

import app.billing.SkuDetailsResult
import app.flow.LiveValue
import app.flow3.toSharedFlow
import app.model.Result
import app.model.toTerminalFlow
import billing.BillingManager
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.QueryProductDetailsParams
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map

/**
 * Every SKU code is queried as a subscription product, so in-app product codes in skuCodes are
 * still looked up as SUBS.
 */
class SkuDetailsRepositoryImpl(
    billingManager: BillingManager,
    private val skuCodes: List<String>,
) : SkuDetailsRepository {

    /**
     * flatMapLatest cancels a running details query whenever purchaseFlow emits another billing
     * client.
     */
    private val skuDetailsFlow: LiveValue<Result<SkuDetailsResult>> = billingManager.purchaseFlow
        .flatMapLatest { billingClient ->
            val productList = skuCodes.map {
                QueryProductDetailsParams.Product.newBuilder()
                    .setProductId(it)
                    .setProductType(BillingClient.ProductType.SUBS)
                    .build()
            }
            val params = QueryProductDetailsParams.newBuilder()
                .setProductList(productList)
                .build()
            billingClient.productDetailsFlow(params)
                .map { billingClient.toSkuDetailsResult(it) }
        }
        .toSharedFlow(true)

    override val skuList: List<String> get() = skuCodes
    /**
     * Each collector gets a fresh cold flow that relays the shared skuDetailsFlow, so collectors
     * share one query per client.
     */
    override fun skuDetailsFlow() = toTerminalFlow(flow { emitAll(skuDetailsFlow) })
}
