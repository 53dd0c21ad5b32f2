/*
 * Builds the billing parameters for one product and one offer token and hands them to the
 * connection, which opens the purchase flow on the given activity. When an old purchase token is
 * given, the purchase is set up as an update of that existing subscription.
 */
package app.billing2

import android.app.Activity
import android.text.TextUtils
import billing.BillingConnection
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
        // An empty token is rejected before any parameters are built. A null token cannot arrive
        // here, because the parameter is non-null.
        if (TextUtils.isEmpty(offerToken)) {
            throw IllegalArgumentException("offerToken can not be empty")
        }
        // The list holds a single entry, so each flow buys exactly one product.
        val productsDetailsParamsList = listOf(
            BillingFlowParams.ProductDetailsParams.newBuilder()
                .setProductDetails(product)
                .setOfferToken(offerToken)
                .build()
        )
        val builder = BillingFlowParams.newBuilder().setProductDetailsParamsList(productsDetailsParamsList)
        // With an old purchase token the new subscription replaces the old one.
        oldPurchaseToken?.let { oldPurchaseToken ->
            builder.setSubscriptionUpdateParams(
                BillingFlowParams.SubscriptionUpdateParams.newBuilder()
                    .setOldPurchaseToken(oldPurchaseToken)
                    .build()
            )
        }
        val billingFlowParams = builder.build()
        connection.launchBillingFlow(activity, billingFlowParams)
    }
}
