/*
 * Completes a suspended product-details query from the billing library's callback, giving the
 * product list as Right on an OK response, or a BillingError holding the response code as Left.
 */
package billing

import arrow.core.Either
import arrow.core.left
import arrow.core.right
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.ProductDetailsResponseListener
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation

internal class SkuDetailsResponseHandler(
    private val continuation: CancellableContinuation<Either<BillingError, List<ProductDetails>>>
) : ProductDetailsResponseListener {
    override fun onProductDetailsResponse(
        billingResult: BillingResult,
        skuDetailsList: List<ProductDetails>
    ) {
        val responseCode = billingResult.responseCode
        val result = if (responseCode == BillingClient.BillingResponseCode.OK) {
            skuDetailsList.right()
        } else {
            BillingError(responseCode).left()
        }
        // Any exception from resume, such as a second callback on a continuation already resumed,
        // is dropped by runCatching instead of being thrown back to the listener's caller.
        runCatching { continuation.resume(result) }
    }
}
