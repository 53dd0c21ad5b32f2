/*
 * Turns Play Billing subscription purchases into ActiveSubscription entries for the access layer.
 * Each billing connection emitted by the manager starts a subscription-type purchase query, and
 * its results are paired with that connection. Those results are combined with product details to
 * attach a price, each purchase's product ids pick a plan label and periodicity, and
 * subscriptions() exposes the resulting list.
 */
package app.billing.usecase

import android.app.Application
import android.content.Context
import android.content.Intent
import android.net.Uri
import app.access.AccessPurchaseManager
import app.access.ActiveSubscription
import app.billing.PurchasesResult
import app.flow.LiveValue
import app.flow3.toSharedFlow
import app.model.Result
import app.model.Template
import app.model.TemplateComposite
import app.model.getDataOrNull
import app.purchase.SkuDetailsRepositoryImpl
import billing.BillingManager
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.QueryPurchasesParams
import eu.calmenix.mediabox.R
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import datetime.QueryTimestamp

class PlayPurchaseManager(
    context: Application,
    billing: BillingManager,
    skuDetailsRepository: SkuDetailsRepositoryImpl
) : AccessPurchaseManager {
    private val context: Context = context
    private val packageName: String = this.context.packageName

    /**
     * flatMapLatest cancels the previous connection's purchase query as soon as a new connection
     * is emitted, so results always come from the latest connection.
     */
    val purchasesState: LiveValue<Result<PurchasesResult>> = billing.purchaseFlow
        .flatMapLatest { connection ->
            connection.purchasesFlow(
                QueryPurchasesParams.newBuilder()
                    .setProductType(BillingClient.ProductType.SUBS)
                    .build()
            ).map {
                // Each Result variant is rebuilt so that success carries the connection alongside
                // its purchases, while loading progress and failure exceptions pass through
                // unchanged.
                when (it) {
                    is Result.Failure -> Result.Failure(it.exception)
                    is Result.Loading -> Result.Loading(it.progress)
                    is Result.Success -> Result.Success(PurchasesResult(connection, it.data))
                }
            }
        }.toSharedFlow(false)

    private val productDetailsFlow = skuDetailsRepository.getSkuDetailsFlow()
    /**
     * combine emits only after both sources have emitted once, then again whenever either changes.
     * A missing or failed product-details result yields an empty list, so subscriptions are still
     * listed but without a price.
     */
    private val activeSubscriptions = purchasesState.combine(productDetailsFlow) { purchasesResult, skuDetailsResults ->
        val skuDetails = skuDetailsResults?.getDataOrNull()?.skuDetails ?: emptyList()

        when (purchasesResult) {
            is Result.Loading -> Result.Loading(purchasesResult.progress)
            is Result.Failure -> Result.Failure(purchasesResult.exception)
            is Result.Success -> Result.Success(purchasesResult.data.purchases.map { purchase ->
                val appName = context.getString(R.string.app_name)
                // contains matches whole product ids, and the first matching branch wins: a
                // purchase holding both "1m" and "12m" gets the one-month label. The "6m" branch
                // reuses the one-month string with 6.
                val planName = when {
                    purchase.products.contains("1m") -> Template(context.getString(R.string.subscription_1_month), 1, listOf("1"))
                    purchase.products.contains("6m") -> Template(context.getString(R.string.subscription_1_month), 6, listOf("6"))
                    purchase.products.contains("12m") -> Template(context.getString(R.string.subscription_1_year), 1, listOf("1"))
                    else -> null
                }

                // Checks run in the same order as the plan label, and any unrecognised id gives a
                // null internalProductId.
                val periodicity = when {
                    purchase.products.contains("1m") -> "1month"
                    purchase.products.contains("6m") -> "6months"
                    purchase.products.contains("12m") -> "1year"
                    else -> null
                }

                val firstProductId = purchase.products.firstOrNull()
                // Empty when the purchase lists no products; the management link below uses
                // orEmpty on the nullable id instead.
                val productId = firstProductId ?: ""

                val signUpDate =
                    QueryTimestamp.fromEpochMillis(purchase.purchaseTime)

                // Takes the first product-details entry whose id is any of the purchase's
                // products.
                val skuDetailsMonetary = skuDetails.firstOrNull { it.productId in purchase.products }
                // Flattens all pricing phases of all offers and keeps the highest micros amount.
                // For example, a free trial at 0 and a regular phase at 4990000 give 4990000. The
                // result is null when there are no matching details or no phases.
                val productMonetary = skuDetailsMonetary?.subscriptionOfferDetails
                    ?.flatMap { it.pricingPhases.pricingPhaseList }
                    ?.maxByOrNull { it.priceAmountMicros }
                    ?.let { productDetails ->
                        ActiveSubscription.Product(
                           currency = productDetails.priceCurrencyCode,
                           price = productDetails.priceAmountMicros
                        )
                    }

                // Every Play purchase is reported as paid, with access to both the paid and free
                // categories.
                ActiveSubscription(
                    gatewayKey = "GooglePlayStore",
                    gatewayTitle = Template("Google Play Store"),
                    isPaid = true,
                    accessibleCategories = setOf("paid", "free"),
                    receipt = ActiveSubscription.Receipt(
                        internalProductId = periodicity,
                        storeProductId = productId,
                        data = ActiveSubscription.Receipt.ReceiptData.GooglePlayReceiptData(
                            purchaseToken = purchase.purchaseToken,
                        ),
                        product = productMonetary,
                    ),
                    subscriptionName = planName?.let { planNameText ->
                        TemplateComposite(
                            separator = " - ",
                            templates = listOf(Template(appName), planNameText),
                        )
                    } ?: Template(appName),
                    subscriptionWarning = Template(context.getString(R.string.subscription_warning_managed_by)),
                    expiration = ActiveSubscription.Expiration(willRenew = purchase.isAutoRenewing),
                    purchaseDate = signUpDate,
                    // Opens the subscription management page of the Play Store for this product
                    signOut = {
                        context.startActivity(
                            Intent(
                                Intent.ACTION_VIEW,
                                Uri.parse("https://play.google.com/store/account/subscriptions?sku=${firstProductId.orEmpty()}&package=$packageName")
                            ).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        )
                    },
                )
            })
        }
    }

    /**
     * Each call returns the same combined flow.
     */
    override fun subscriptions(): Flow<Result<List<ActiveSubscription>>> =
        activeSubscriptions
}
