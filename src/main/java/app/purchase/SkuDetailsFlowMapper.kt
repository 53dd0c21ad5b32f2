/*
 * Maps each Result of a product-details list to a Result of SkuDetailsResult and pushes it
 * downstream. Failure keeps its exception and Loading keeps its progress. Success wraps the list
 * together with the billingConnection fixed at construction.
 */
package app.purchase

import app.billing.SkuDetailsResult
import billing.BillingConnection
import com.android.billingclient.api.ProductDetails
import kotlinx.coroutines.flow.FlowCollector
import app.model.Result

class SkuDetailsFlowMapper(
    val downstream: FlowCollector<Result<SkuDetailsResult>>,
    val billingConnection: BillingConnection
) : FlowCollector<Result<List<ProductDetails>>> {
    override suspend fun emit(value: Result<List<ProductDetails>>) {
        // The when is used as an expression, so it must cover every case, and each incoming value
        // gives exactly one downstream emission.
        val result: Result<SkuDetailsResult> = when (value) {
            is Result.Failure -> Result.Failure(value.exception)
            is Result.Loading -> Result.Loading(value.progress)
            is Result.Success -> Result.Success(
                SkuDetailsResult(
                    connection = billingConnection,
                    skuDetails = value.data
                )
            )
        }
        downstream.emit(result)
    }
}
