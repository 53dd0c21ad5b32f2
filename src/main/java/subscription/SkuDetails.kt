/*
 * Wraps one product for purchase: its id, the ProductDetails kept only as Any, and the callback
 * that starts billing on an Activity. Equality, hash and text cover every property, and termId is
 * always null.
 */
package subscription

import android.app.Activity
import app.billing2.BillingFlowAction
import com.android.billingclient.api.ProductDetails

class SkuDetails(
    val skuId: String,
    src: ProductDetails,
    purchase: BillingFlowAction
) {

    val termId: String? = null
    val source: Any = src
    val purchase: (Activity) -> Unit = purchase


    /**
     * Compares the purchase callback with its own equals, so wrappers around different callback
     * objects are unequal unless that callback type defines value equality.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SkuDetails) return false

        if (skuId != other.skuId) return false
        if (termId != other.termId) return false
        if (source != other.source) return false
        if (purchase != other.purchase) return false

        return true
    }

    override fun hashCode(): Int {
        var result = skuId.hashCode()
        result = 31 * result + (termId?.hashCode() ?: 0)
        result = 31 * result + source.hashCode()
        result = 31 * result + purchase.hashCode()

        return result
    }

    override fun toString() = "SkuDetails(id=$skuId, termId=$termId, src=$source, purchase=$purchase)"
}
