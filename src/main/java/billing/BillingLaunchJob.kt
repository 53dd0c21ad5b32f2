/*
 * Keeps a billing client connection going while run() is collecting, and publishes its state into
 * stateFlow as Loading, as Success with a wrapper, or as Failure. run() builds a pinger value
 * whose throttled values each call StartConnectionFlow, which sets Loading and starts the
 * connection with a SetupListener. The listener reports each setup result or disconnection to
 * stateFlow. For some failures and for every disconnection, it also writes the pinger again so
 * that another attempt follows. Whether collection ends or throws, the connection is ended before
 * run() returns.
 */
package billing

import app.billing.BillingClientWrapper
import app.flow.LiveValue
import app.flow3.throttle
import app.model.Result
import billing.errors.BillingSetupError
import billing.errors.ServiceDisconnectedError
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.withContext

internal class BillingLaunchJob(
    private val billingClient: BillingClient,
    private val stateFlow: LiveValue<Result<BillingClientWrapper>>
) {
    suspend fun run() {
        try {
            // The listener writes this same value to ask for a reconnection, so all retries go
            // through the one collect loop below.
            val pinger = LiveValue(Unit)
            val setupListener = SetupListener(billingClient, stateFlow, pinger)
            val startConnection = StartConnectionFlow(stateFlow, billingClient, setupListener)
            pinger
                .throttle(MAX_TIMEOUT_MS, leading = true)
                .onEach { startConnection(it) }
                .collect()
        } catch (error: Throwable) {
            // NonCancellable lets endConnection run on the main dispatcher even when cancellation
            // caused the error, and the error, cancellation included, is rethrown afterwards.
            withContext(NonCancellable + Dispatchers.Main) {
                DisconnectAction(billingClient).run()
            }
            throw error
        }
        withContext(NonCancellable + Dispatchers.Main) {
            DisconnectAction(billingClient).run()
        }
    }

    internal class StartConnectionFlow(
        private val stateFlow: LiveValue<Result<BillingClientWrapper>>,
        private val billingClient: BillingClient,
        private val setupListener: SetupListener
    ) {
        operator fun invoke(value: Unit) {
            // This is set before startConnection so that observers see Loading until the listener
            // reports a result.
            stateFlow.value = Result.Loading()
            billingClient.startConnection(setupListener)
        }
    }

    internal class DisconnectAction(
        private val billingClient: BillingClient
    ) {
        fun run() {
            billingClient.endConnection()
        }
    }

    internal class SetupListener(
        private val billingClient: BillingClient,
        private val stateFlow: LiveValue<Result<BillingClientWrapper>>,
        private val connected: LiveValue<Unit>
    ) : BillingClientStateListener {
        override fun onBillingSetupFinished(billingResult: BillingResult) {
            // Codes not listed below leave stateFlow as it was, which is normally Loading.
            when (billingResult.responseCode) {
                0 -> {
                    stateFlow.value = Result.Success(BillingClientWrapper(billingClient))
                }
                -3, 2, 3, 5, 6 -> {
                    // these codes also trigger a new connection attempt
                    if (
                        billingResult.responseCode == -3 ||
                        billingResult.responseCode == 2 ||
                        billingResult.responseCode == 3
                    ) {
                        // Only codes -3, 2 and 3 request a retry, while 5 and 6 report failure
                        // without one.
                        connected.value = Unit
                    }
                    stateFlow.value = Result.Failure(
                        BillingSetupError()
                    )
                }
            }
        }

        override fun onBillingServiceDisconnected() {
            stateFlow.value = Result.Failure(ServiceDisconnectedError())
            // also restart the connection on disconnection
            connected.value = Unit
        }
    }

    companion object {
        const val MAX_TIMEOUT_MS = 10000L // 10 seconds
    }
}
