/*
 * Redeems a promo code by finding the one subscription offer it unlocks and starting the Play
 * billing flow for it. use returns a suspend function that does nothing until it is invoked. When
 * invoked, it fetches the first purchases and the first product details with data at the same
 * time. The combine step then filters every product's offers by the code tag. It returns false
 * unless exactly one offer matches; otherwise it launches billing, passing any old purchase token
 * found, and returns true.
 */
package app.purchase

import androidx.fragment.app.FragmentActivity
import app.billing.PurchasesResult
import app.billing.SkuDetailsResult
import effect.Effects
import effect.combine
import effect.ioEffect
import com.android.billingclient.api.ProductDetails
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.first
import app.billing2.BillingLauncher
import play.PurchaseUtils
import promo.PromoCodeValidator
import app.billing.usecase.PlayPurchaseManager

class PromoCodeServiceImpl(
    val billingClient: PlayPurchaseManager
) : PromoCodeValidator {
    override fun use(activity: FragmentActivity, promoCode: String): suspend () -> Boolean {
        return Effects.delayedTask(ioEffect {
            coroutineScope {
                // Both fetches run in parallel inside coroutineScope, so a failure in one cancels
                // the other.
                val purchasesAsync = async {
                    PurchasesFlow(billingClient.purchasesState).first()
                }
                val productsAsync = async {
                    ProductsFlow(billingClient.productDetailsFlow).first()
                }
                // The pair order (purchases, products) must match the destructuring in the combine
                // lambda.
                Pair(purchasesAsync.await(), productsAsync.await())
            }
        }, 5000L).combine<Pair<PurchasesResult, SkuDetailsResult>> { (purchases, products) ->
            // Offers unlocked by a promo code carry a tag containing "pc-<code>"
            val activeOfferIds = "pc-$promoCode"
            val productOffers = mutableListOf<ProductOfferDetails>()
            for (productDetails in products.skuDetails) {
                val productDetailsList = mutableListOf<ProductDetails.SubscriptionOfferDetails>()
                // A product whose j is null adds no offers.
                for (offer in (productDetails.j ?: emptyList())) {
                    if (offer.d.isEmpty()) {
                        continue
                    }

                    for (offerId in offer.d) {
                        // For example, promoCode "SPRING" is looked for as "pc-SPRING", so an id
                        // "x-pc-SPRING" matches; break keeps the offer from being added twice.
                        if (offerId.contains(activeOfferIds)) {
                            productDetailsList.add(offer)
                            break
                        }
                    }
                }

                val productOfferDetails = productDetailsList.map { offer ->
                    ProductOfferDetails(productDetails, offer)
                }
                productOffers.addAll(productOfferDetails)
            }
            // Both zero matches and several matches (for example, tagged offers on two products)
            // return false, so an ambiguous code never launches billing.
            if (productOffers.size != 1) {
                return@combine false
            }
            val (product, offer) = productOffers.single()
            val oldPurchase = PurchaseUtils.findOldPurchaseToken(purchases.purchases, product)
            val offerToken = offer.b
            BillingLauncher.launchBillingFlow(
                activity = activity,
                connection = products.connection,
                product = product,
                offerToken = offerToken,
                existingPurchase = oldPurchase
            )
            true
        }
    }

    /**
     * Pairs a product with one of its matched offers; as a data class it destructures into
     * (product, offer) above.
     */
    data class ProductOfferDetails(
        val productDetails: ProductDetails,
        val offerDetails: ProductDetails.SubscriptionOfferDetails
    )
}
