package billing

import app.io.throwIfFatal
import com.android.billingclient.api.BillingClient
import kotlinx.coroutines.delay

internal class RetryOnNetworkIssue<T>(private val block: suspend () -> T) {
    // Retries after one minute for as long as the billing service times out or is unavailable.
    suspend operator fun invoke(): T {
        // There is no attempt limit; only success, a non-retryable error or cancellation during
        // delay ends the loop.
        while (true) {
            try {
                return block()
            } catch (t: Throwable) {
                // Fatal throwables are rethrown before any retry check.
                t.throwIfFatal()

                // A throwable that is not a BillingError gives a null code and is rethrown.
                when ((t as? BillingError)?.code) {
                    BillingClient.BillingResponseCode.SERVICE_TIMEOUT,
                    BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE -> {
                        delay(60_000L)
                    }

                    else -> throw t
                }
            }
        }
    }
}
