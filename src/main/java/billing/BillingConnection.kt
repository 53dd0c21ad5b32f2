/*
 * Declares the app's billing operations: two queries exposed as flows of Result, and two one-shot
 * calls that return nothing.
 */
package billing

import android.app.Activity
import app.billing.AcknowledgeParams
import app.billing.LaunchParams
import app.billing.ProductParams
import app.billing.PurchaseQueryParams
import app.model.Result
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import kotlinx.coroutines.flow.Flow

interface BillingConnection {

    fun productDetailsFlow(
        params: ProductParams
    ): Flow<Result<List<ProductDetails>>>

    /**
     * Returns nothing, so the caller gets no success or failure from this call.
     */
    fun acknowledgePurchase(
        params: AcknowledgeParams
    )

    fun launchBillingFlow(
        activity: Activity,
        params: LaunchParams
    )

    fun purchasesFlow(
        params: PurchaseQueryParams
    ): Flow<Result<List<Purchase>>>
}
