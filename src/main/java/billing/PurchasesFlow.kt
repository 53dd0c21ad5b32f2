/*
 * Queries current purchases on the IO dispatcher and turns the outcome into a Result. The listener
 * callback is bridged into a suspend call, a non-OK response is thrown as a BillingError, and any
 * other non-fatal throwable becomes BillingError(16). RetryOnNetworkIssue repeats the whole query
 * while the error is a service timeout or unavailability; other errors reach bindRichResult.
 */
package billing

import app.billing.BillingClientWrapper
import app.flow3.bindRichResult
import app.io.IO
import app.io.throwIfFatal
import app.model.Result
import arrow.core.Either
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.QueryPurchasesParams
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

internal class PurchasesFlow(
    private val connection: BillingClientWrapper,
    private val queryParams: QueryPurchasesParams
) {
    private class PurchasesIoEffect(
        private val context: CoroutineContext,
        private val billingClient: BillingClient,
        private val queryParams: QueryPurchasesParams
    ) {
        private class PurchasesQueryEffect(
            private val billingClient: BillingClient,
            private val queryParams: QueryPurchasesParams
        ) {
            suspend operator fun invoke(): Either<BillingError, List<Purchase>> =
                suspendCancellableCoroutine { cont ->
                    val handler = PurchasesResponseHandler(cont)
                    // The continuation resumes only when PurchasesResponseHandler receives the
                    // query response.
                    billingClient.queryPurchasesAsync(queryParams, handler)
                }
        }

        suspend operator fun invoke(): Either<BillingError, List<Purchase>> =
            withContext(context) {
                PurchasesQueryEffect(billingClient, queryParams)()
            }

        /** The IO that gives the purchases, or throws the query's BillingError. */
        fun toEffect(): IO<List<Purchase>> = { this().fold({ throw it }, { it }) }
    }

    suspend operator fun invoke(billingClient: BillingClient): Result<List<Purchase>> {
        val ioEffect = PurchasesIoEffect(Dispatchers.IO, billingClient, queryParams)
        val sharedEffect = ioEffect.toEffect()
        val catchings = sharedEffect.catching { BillingError(16) }
        // The retry wraps catchings so that each attempt reruns the query and every non-fatal
        // failure it sees is a BillingError whose code it can test.
        val retryableEffect = RetryOnNetworkIssue { catchings() }
        return (retryableEffect::invoke).bindRichResult()
    }
}

/** A failure other than a BillingError (the client threw) becomes [error]'s BillingError; a BillingError passes as it is. */
private fun <T> IO<T>.catching(error: () -> BillingError): IO<T> = {
    try {
        this()
    } catch (t: Throwable) {
        t.throwIfFatal()
        // A BillingError is rethrown unchanged so its response code survives; any other failure is
        // replaced by error()'s value.
        throw t as? BillingError ?: error()
    }
}
