/*
 * Turns each billing client emitted by the billing manager into a subscription product-details
 * query for the configured SKU codes, and exposes the answers as a flow of results. flatMapLatest
 * cancels the query for the previous client when a new one arrives, so only the newest client's
 * details are relayed.
 */
package app.purchase

import app.billing.SkuDetailsResult
import app.flow.LiveValue
import app.flow3.toSharedFlow
import app.model.Result
import app.model.toTerminalFlow
import billing.BillingManager
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.QueryProductDetailsParams
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow

class SkuDetailsRepositoryImpl(
    billingManager: BillingManager,
    private val skuCodes: List<String>,
) : SkuDetailsSource {

    internal val underlyingFlow: LiveValue<Result<SkuDetailsResult>> = billingManager.purchaseFlow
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
            // Each product-details update goes to SkuDetailsFlowMapper, which is given this outer
            // collector and the current client to emit into.
            flow<Result<SkuDetailsResult>> { billingClient.productDetailsFlow(params).collect(SkuDetailsFlowMapper(this, billingClient)) }
        }
        .toSharedFlow(true)

    override fun getSkuList(): List<String> = skuCodes
    /**
     * Each collector gets a fresh cold flow that relays the shared underlyingFlow, so collectors
     * share one query per client.
     */
    override fun getSkuDetailsFlow() = flow<Result<SkuDetailsResult>> { skuDetailsFlowLambda(this) }.toTerminalFlow()
}
