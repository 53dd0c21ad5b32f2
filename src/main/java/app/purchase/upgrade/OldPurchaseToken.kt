package app.purchase.upgrade

import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase

/**
 * The token of the subscription a purchase of [product] replaces: the first purchase of another product; null when
 * nothing else is bought.
 */
fun oldPurchaseToken(purchases: List<Purchase>, product: ProductDetails): String? =
    purchases.firstOrNull { product.productId !in it.products }?.purchaseToken
