/*
 * Turns a product-details query result into a map from product id to free-trial length and stores
 * it in BillingManagerImpl.productCache. A failed result leaves the cache as it was.
 */
package billing

import app.model.Result
import com.android.billingclient.api.ProductDetails
import java.time.LocalDateTime
import java.time.temporal.ChronoUnit
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

internal object ProductDetailsFlow {
    operator fun invoke(result: Result<List<ProductDetails>>) {
        if (result is Result.Success) {
            val pairs = result.data.map { product ->
                val freeTrialPhase = product.subscriptionOfferDetails
                    ?.find { it.offerId.equals("freetrial", ignoreCase = true) == true }
                    ?.pricingPhases
                    ?.pricingPhaseList
                    ?.firstOrNull()

                // The first phase counts as a trial only when it costs nothing; otherwise the
                // product maps to null.
                val freeTrialDays = freeTrialPhase?.takeIf { it.priceAmountMicros <= 0L }
                    ?.billingPeriod
                    ?.let(::billingPeriodToDuration)

                product.productId to freeTrialDays
            }
            BillingManagerImpl.productCache = pairs.toMap()
        }
    }

    private fun billingPeriodToDuration(billingPeriod: String): Duration? {
        return PeriodParser.parse(billingPeriod)
            .map {
                val now = LocalDateTime.now()
                val distant = now.plus(it)
                // Days are measured from the current date, so a period with months yields a count
                // that depends on today, and integer division drops any partial day.
                now.until(distant, ChronoUnit.MILLIS) / 1000 / 60 / 60 / 24
            }
            .map { it.toDuration(DurationUnit.DAYS) }
            .getOrNull()
    }
}
