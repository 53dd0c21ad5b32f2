/*
 * Completes a suspended purchases query from the billing library's callback: an OK response
 * resumes it with the purchase list as Right, and any other code with a BillingError carrying that
 * code as Left.
 */
package billing

import arrow.core.Either
import arrow.core.left
import arrow.core.right
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesResponseListener
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation

internal class PurchasesResponseHandler(
    private val continuation: CancellableContinuation<Either<BillingError, List<Purchase>>>
) : PurchasesResponseListener {
    override fun onQueryPurchasesResponse(billingResult: BillingResult, purchases: List<Purchase>) {
        val responseCode = billingResult.responseCode
        val result = if (responseCode == BillingClient.BillingResponseCode.OK) {
            purchases.right()
        } else {
            BillingError(responseCode).left()
        }
        // runCatching drops the exception resume throws when the continuation was already resumed,
        // so a repeated callback does not fail.
        runCatching { continuation.resume(result) }
    }
}
