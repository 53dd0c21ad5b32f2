/*
 * Holds one product's fields until resolve is called. resolve builds a Product, taking
 * isBestOffer, savingPct and price from details and every other field straight from the
 * constructor.
 */
package web.purchase

import android.app.Activity

import subscription.SkuSubscription

class ResolvedProductLambda(
    private val productId: String,
    private val title: String,
    private val subtitle: String?,
    private val introductory: String?,
    private val period: String,
    private val details: SkuSubscription.Content,
    private val raw: EvmeZaIapStatusState.Product.Raw,
    private val purchase: ((Activity) -> Unit)?
) {
    fun resolve() = EvmeZaIapStatusState.Product(
        productId,
        title,
        subtitle,
        introductory,
        details.isBestOffer,
        details.savingPct,
        period,
        details.price,
        raw,
        purchase
    )
}
