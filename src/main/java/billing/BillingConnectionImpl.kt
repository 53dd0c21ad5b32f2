/*
 * Runs billing calls against a shared, observable billing client. The query flows follow
 * clientFlow through mapClient: each new client result restarts the work, and each write to
 * acknowledged restarts it again, so the lists are fetched again after an acknowledgement. The
 * one-shot calls launch in the injected scope and briefly wait for a client via getClient,
 * dropping the request if none arrives.
 */
package billing

import android.app.Activity
import app.billing.AcknowledgeParams
import app.billing.BillingClientWrapper
import app.billing.LaunchParams
import app.billing.ProductParams
import app.billing.PurchaseQueryParams
import app.callback.AcknowledgeRequest
import app.effect.ioEffect
import app.effect.mapError
import app.effect.toEither
import app.error.toBillingFailure
import app.flow.LiveValue
import app.model.Result
import app.result.resultOf
import app.result.successValues
import billing.SkuDetailsResponseHandler as ProductDetailsListener
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

class BillingConnectionImpl(
    private val scope: CoroutineScope,
    private val acknowledged: LiveValue<Unit>,
    private val clientFlow: LiveValue<Result<BillingClientWrapper>>
) : BillingConnection {

    // Waits up to timeoutMillis for a connected client; null if none arrives in time.
    private suspend fun getClient(
        timeoutMillis: Long
    ): BillingClientWrapper? {
        return ioEffect(timeoutMillis) {
            clientFlow.successValues().first()
        }.toEither().orNull()
    }

    private fun <T> Flow<Result<BillingClientWrapper>>.mapClient(
        mapper: suspend (BillingClientWrapper) -> Result<T>
    ): Flow<Result<T>> {
        // flatMapLatest cancels the running query when clientFlow emits a new result, so work
        // never continues on a superseded client.
        return flatMapLatest { clientResult ->
            // re-run the mapping each time a purchase gets acknowledged
            acknowledged.flatMapLatest {
                flow {
                    emit(Result.Loading())
                    // Failure and Loading from the client are rebuilt with the target type T, and
                    // only Success runs mapper.
                    val res = when (clientResult) {
                        is Result.Failure -> Result.Failure(clientResult.exception)
                        is Result.Loading -> Result.Loading(clientResult.progress)
                        is Result.Success -> mapper(clientResult.data)
                    }
                    emit(res)
                }
            }
        }
    }

    private suspend fun mapToSkuDetails(
        client: BillingClientWrapper,
        params: ProductParams
    ): Result<List<ProductDetails>> {
        val details = ioEffect {
            // Bridges the callback-based query to a suspend call; the listener is given the
            // continuation so it can resume it with the result.
            suspendCancellableCoroutine { continuation ->
                client.queryProductDetails(params, ProductDetailsListener(continuation))
            }
        }.mapError(::toBillingFailure)
        return resultOf { details.bind() }
    }

    override fun productDetailsFlow(
        params: ProductParams
    ): Flow<Result<List<ProductDetails>>> {
        return clientFlow.mapClient {
            mapToSkuDetails(it, params)
        }.onEach {
            ProductDetailsFlow(it)
        }.onStart {
            // Emits Loading at once, before clientFlow has produced anything; purchasesFlow has no
            // such step.
            emit(Result.Loading())
        }
    }

    override fun acknowledgePurchase(
        params: AcknowledgeParams
    ) {
        scope.launch(Dispatchers.IO) {
            // Gives up silently after 1000 ms without a client, so the request is dropped and
            // acknowledged is not written.
            val client = getClient(1000) ?: return@launch
            client.acknowledgePurchase(AcknowledgeRequest(), params)
            // Writing acknowledged is what mapClient's inner flatMapLatest listens to, which
            // re-runs the product and purchase queries.
            acknowledged.value = Unit
        }
    }

    override fun launchBillingFlow(
        activity: Activity,
        params: LaunchParams
    ) {
        // Runs on Main because the billing flow starts from the given Activity; if no client
        // arrives within 1000 ms, nothing is shown.
        scope.launch(Dispatchers.Main) {
            getClient(1000)?.launchBillingFlow(activity, params)
        }
    }

    override fun purchasesFlow(
        params: PurchaseQueryParams
    ): Flow<Result<List<Purchase>>> {
        return clientFlow.mapClient {
            it.queryPurchases(params)
        }
    }
}
