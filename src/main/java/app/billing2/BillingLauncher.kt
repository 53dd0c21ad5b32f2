package app.billing2

import android.app.Activity
import android.text.TextUtils
import billing.BillingConnection
import com.google.android.gms.internal.play_billing.Q_2
import java.util.ArrayList
import k3.G_2
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.ProductDetails

object BillingLauncher {

    fun launchBillingFlow(
        activity: Activity,
        connection: BillingConnection,
        product: ProductDetails,
        offerToken: String,
        oldPurchaseToken: String?
    ) {
        val productDetailsParamsBuilder = BillingFlowParams.ProductDetailsParams.a_3().apply {
            a = product
            product.a()?.a?.let { offer ->
                b = offer
            }
            // An empty offerToken throws before any billing call is made.
            if (TextUtils.isEmpty(offerToken)) {
                throw IllegalArgumentException("offerToken can not be empty")
            }
            // offerToken replaces any value set just above.
            b = offerToken
        }
        if (productDetailsParamsBuilder.a == null) {
            throw NullPointerException("ProductDetails is required for constructing ProductDetailsParams.")
        }
        val productsDetailsParamsList = listOf(BillingFlowParams.ProductDetailsParams(productDetailsParamsBuilder))
        // These defaults are kept when oldPurchaseToken is null.
        var updateParamsBuilder: BillingFlowParams.b_2.a_2 = BillingFlowParams.b_2.a_2().apply {
            d = 0
            c = true
        }
        oldPurchaseToken?.let { oldPurchaseToken ->
            val directReplacementMode = !TextUtils.isEmpty(oldPurchaseToken) || !TextUtils.isEmpty(null)
            val otherwise: Boolean = TextUtils.isEmpty(null).not()
            if (directReplacementMode && otherwise) {
                throw IllegalArgumentException("Please provide Old SKU purchase information(token/id) or original external transaction id, not both.")
            } else if (!directReplacementMode && !otherwise) {
                throw IllegalArgumentException("Old SKU purchase information(token/id) or original external transaction id must be provided.")
            } else {
                val updateParams: BillingFlowParams.b_2 = BillingFlowParams.b_2().apply {
                    a = oldPurchaseToken
                    c = 0
                    b = null
                }
                // A fresh builder replaces the defaults with the values from the old token.
                updateParamsBuilder = BillingFlowParams.b_2.a_2().apply {
                    a = updateParams.a
                    d = updateParams.c
                    b = updateParams.b
                }
            }
        }
        val params: ArrayList<BillingFlowParams.ProductDetailsParams> = arrayListOf()
        params += productsDetailsParamsList
        val isEmpty = params.isEmpty()
        require(isEmpty.not()) {
            "Details of the products must be provided."
        }
        params.forEach(G_2())
        val billingFlowParams = BillingFlowParams().apply {
            a = isEmpty.not() && params[0].a.d().isNotEmpty()
            b = null
            c = null
            // Uses the default builder or the replacement builder, whichever was chosen above.
            d = updateParamsBuilder.a()
            f = arrayListOf()
            g = false
            e = Q_2.S(params)
        }
        // The launch happens only after every check above has passed.
        connection.launchBillingFlow(activity, billingFlowParams)
    }
}
