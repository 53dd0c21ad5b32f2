/*
 * Turns a billing product-details result and a purchases result into one subscription display
 * model per configured SKU id. Only product details in the source's SKU list are kept; each gets
 * base and optional trial pricing plus purchase state, and duplicates by SKU id are reduced to
 * one. A per-day price computed from each plan's period then picks a unique best-value plan and a
 * discount percentage against the most expensive plan, and localized text templates are built from
 * these. The returned map has one entry for each id from getSkuList(), and every entry copies the
 * Loading, Failure or Success state of the product result.
 */
package app.play.purchase

import android.content.Context
import app.billing.PurchasesResult
import app.billing.SkuDetailsResult
import app.billing2.BillingFlowAction
import app.model.Result
import app.model.getDataOrNull
import app.purchase.SkuDetailsSource
import app.purchase.upgrade.oldPurchaseToken
import app.text.TextTemplate
import app.text.formatPeriod
import app.time.parseIsoPeriod
import arrow.core.getOrHandle
import subscription.SkuDetails as Sku
import subscription.SkuSubscription
import java.io.Serializable
import java.time.LocalDateTime
import java.time.Period
import java.time.temporal.ChronoUnit
import kotlin.math.roundToInt

class SkuSubscriptionCombiner(
    private val skuSource: SkuDetailsSource,
    private val context: Context
) {
    /**
     * The purchases result is only read when product details succeeded; if it is loading or
     * failed, it counts as no purchases, so every item is reported as not enabled and not
     * auto-renewing.
     */
    suspend operator fun invoke(
        productResult: Result<SkuDetailsResult>,
        purchasesResult: Result<PurchasesResult>
    ): Map<String, Result<SkuSubscription>> {
        val subscription: Result<List<SkuSubscription>> = when (productResult) {
            is Result.Loading -> Result.Loading(productResult.progress)
            is Result.Failure -> Result.Failure(productResult.exception)
            is Result.Success -> {
                val data = productResult.data
                val connection = data.connection
                val purchases = purchasesResult.getDataOrNull()?.purchases ?: emptyList()

                val subscriptionItems = data.skuDetails
                    .filter { skuSource.getSkuList().contains(it.productId) }
                    .map { productDetails ->
                        val replacedToken = oldPurchaseToken(purchases, productDetails)
                        // A product counts as purchased when any purchase lists its productId;
                        // only the first match supplies the auto-renew flag.
                        val purchase = purchases.find { p -> p.products.contains(productDetails.productId) }
                        val enabled = purchase != null
                        val autoRenewal = purchase?.isAutoRenewing == true

                        val offers = productDetails.subscriptionOfferDetails
                        // Cheapest offer tagged as a free trial, if any
                        val trialOffer = offers
                            ?.filter { offer -> offer.offerId?.contains("freetrial", ignoreCase = true) == true }
                            ?.minByOrNull { offer -> offer.pricingPhases.pricingPhaseList.first().priceAmountMicros }
                        // Micros are divided by 1E6, so 1990000 becomes 1.99. An unparsable
                        // billing period falls back to Period.ZERO.
                        val trialPricing = if (trialOffer != null) {
                            val phase = trialOffer.pricingPhases.pricingPhaseList.first()
                            val period = parseIsoPeriod(phase.billingPeriod).getOrHandle { Period.ZERO }
                            SkuSubscription.Price.PriceDto(
                                phase.priceAmountMicros / 1E6,
                                phase.formattedPrice,
                                period,
                                phase.priceCurrencyCode
                            )
                        } else {
                            null
                        }

                        // The base plan is the offer without an offer id
                        val baseOffer = requireNotNull(offers?.firstOrNull { offer -> offer.offerId == null })
                        // The last pricing phase is taken as the recurring price, after any
                        // introductory phases.
                        val basePhase = baseOffer.pricingPhases.pricingPhaseList.last()
                        val sku = Sku(
                            productDetails.productId,
                            productDetails,
                            BillingFlowAction(trialOffer, baseOffer, connection, productDetails, replacedToken)
                        )

                        SkuSubscription.SubscriptionItem.SubscriptionItemDto(
                            sku,
                            basePhase.priceAmountMicros / 1E6,
                            basePhase.formattedPrice,
                            parseIsoPeriod(basePhase.billingPeriod).getOrHandle { Period.ZERO },
                            basePhase.priceCurrencyCode,
                            trialPricing,
                            productDetails.name,
                            productDetails.description,
                            enabled,
                            autoRenewal
                        )
                    }.groupBy { it.sku().value }
                    .map {
                        // Items sharing a SKU id collapse to one: the lowest price() among items
                        // where isAvailable() is true, or the group's first item if none is.
                        it.value
                            .filter { item -> item.isAvailable() }
                            .minByOrNull { item -> item.price() }
                            ?: it.value.first()
                    }

                // The period is measured from now in milliseconds and integer-divided down to
                // whole days, so the day count for a month or year depends on the current date.
                // For example, P1W gives 604800000 ms, which is 7 days, so a price of 4.99 becomes
                // about 0.713 per day. A zero-length period yields 0.0 rather than a division by
                // zero.
                val dailyPrices = subscriptionItems.map {
                    val startDateTime: LocalDateTime = LocalDateTime.now()
                    val endDateTime: LocalDateTime = startDateTime.plus(it.period())
                    val durationInTimeUnit = startDateTime.until(
                        endDateTime,
                        ChronoUnit.MILLIS
                    )
                    val durationInDays = durationInTimeUnit / 1000 / 60 / 60 / 24

                    if (durationInDays != 0L) {
                        it.price() / durationInDays
                    } else {
                        0.0
                    }
                }
                // Both the minimum and the maximum require at least one item. An empty list makes
                // the !! throw a NullPointerException. A plan with a Period.ZERO fallback has a
                // daily price of 0.0 and so becomes the minimum.
                val bestDailyPrice = dailyPrices.minOrNull()!!
                // Only a single cheapest plan is marked as the best value
                val isBestUnique = dailyPrices.count { it == bestDailyPrice } == 1
                val worstDailyPrice = dailyPrices.maxOrNull()!!

                val subscriptions = subscriptionItems.map { item ->
                    val details = SkuSubscription.Content.Raw(
                        item.sku().value,
                        item.title,
                        item.description,
                        item.enabled(),
                        item.autoRenewal(),
                        SkuSubscription.Content.RawPrice(
                            item.price(),
                            item.formattedPrice(),
                            item.period(),
                            item.currencyCode()
                        ),
                        item.trial()?.let { trial ->
                            SkuSubscription.Content.RawPrice(
                                trial.price(),
                                trial.formattedPrice(),
                                trial.period(),
                                trial.currencyCode()
                            )
                        }
                    )

                    // Repeats the day computation from above with a fresh now(), so the value is
                    // compared against bestDailyPrice and worstDailyPrice by exact equality.
                    val startDateTime: LocalDateTime = LocalDateTime.now()
                    val durationInDays = startDateTime.until(
                        startDateTime.plus(item.period()),
                        ChronoUnit.MILLIS
                    ) / 1000 / 60 / 60 / 24
                    val dailyPrice = if (durationInDays == 0L) {
                        0.0
                    } else {
                        item.price() / durationInDays
                    }

                    // Saving in percent compared to the most expensive daily price
                    val discount = dailyPrice.takeIf { it < worstDailyPrice }
                        ?.let { (1.0 - it / worstDailyPrice).coerceIn(0.0, 1.0) * 100.0 }
                    // If two plans tie for the cheapest daily price, no plan is marked as best
                    // value.
                    val isBestValue = isBestUnique && dailyPrice == bestDailyPrice

                    val periodText = formatPeriod(item.period(), context)
                    val formattedPrice = item.formattedPrice()
                    // The template receives the formatted period and the formatted base price as
                    // arguments, in that order.
                    val priceText = TextTemplate(
                        context.getString(2131952357),
                        args = listOf<Serializable>(periodText, formattedPrice)
                    )
                    // The best-value plan uses a different template from the other discounted
                    // plans. Both get the discount rounded to a whole percent, such as "75%".
                    val discountText = if (discount != null) {
                        val textId = if (isBestValue) 2131952311 else 2131952310
                        val percent = "${discount.roundToInt()}%"
                        TextTemplate(context.getString(textId), args = listOf(percent))
                    } else {
                        null
                    }
                    val trial = item.trial()
                    val trialText = if (trial != null) {
                        val trialPeriodText = formatPeriod(trial.period(), context)
                        // A trial priced at zero or less gets a template with only its period. A
                        // paid trial also gets its formatted price.
                        if (trial.price() <= 0.0) {
                            TextTemplate(context.getString(2131952343), args = listOf(trialPeriodText))
                        } else {
                            TextTemplate(
                                context.getString(2131952344),
                                args = listOf<Serializable>(trialPeriodText, trial.formattedPrice())
                            )
                        }
                    } else {
                        null
                    }

                    val display = SkuSubscription.Content(
                        priceText,
                        discountText,
                        trialText,
                        isBestValue,
                        item.enabled(),
                        item.autoRenewal(),
                        item.sku(),
                        discount,
                        periodText,
                        formattedPrice,
                        details
                    )
                    // Each item's Content is wrapped in its own Success, keyed by the same SKU id
                    // used for grouping.
                    SkuSubscription(Result.Success(display), item.sku().value)
                }

                Result.Success(subscriptions)
            }
        }

        // Each output map has exactly one key per getSkuList() entry, regardless of the product
        // result's state.
        return when (subscription) {
            is Result.Loading -> skuSource.getSkuList().associateWith {
                // Each entry gets a fresh Loading() with no arguments, so the progress carried
                // from the product result is not passed into the map.
                Result.Loading()
            }

            is Result.Failure -> skuSource.getSkuList()
                .associateWith { Result.Failure(subscription.exception) }

            is Result.Success -> skuSource.getSkuList().associateWith {
                // Throws NoSuchElementException if a configured SKU id has no matching
                // subscription, for example when the billing result did not include that product.
                Result.Success(
                    subscription.data.first { found -> found.id == it }
                )
            }
        }
    }
}
