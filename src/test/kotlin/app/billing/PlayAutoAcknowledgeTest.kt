/*
 * Runs PlayStoreComponent's launchInit against a fake BillingConnection that reports two
 * purchases, one already acknowledged, and records each token the component acknowledges. The
 * purchase manager and the SKU repository share one BillingManager whose purchaseFlow emits that
 * fake connection.
 */
package app.billing

import android.app.Activity
import app.billing.usecase.PlayPurchaseManager
import app.billing.usecase.PlayStoreComponent
import app.model.Result
import app.purchase.SkuDetailsRepositoryImpl
import billing.BillingConnection
import billing.BillingManager
import billing.billingSubscriptionPeriodCodes
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

// The Play store component's start (launchInit) acknowledges the purchases billing reports unacknowledged, only those.
@RunWith(RobolectricTestRunner::class)
class PlayAutoAcknowledgeTest {
    /**
     * Written by the component's coroutines on Dispatchers.Default and polled by the test thread.
     */
    private val acknowledged = mutableListOf<String>()

    private val connection = object : BillingConnection {
        // No product details, so only the purchase query drives what gets acknowledged.
        override fun productDetailsFlow(params: ProductParams): Flow<Result<List<ProductDetails>>> = flowOf(Result.Success(emptyList()))
        override fun acknowledgePurchase(params: AcknowledgeParams) { acknowledged += params.purchaseToken }
        override fun launchBillingFlow(activity: Activity, params: LaunchParams) = Unit
        // Each Purchase is parsed from its JSON with an empty signature; "old" is marked
        // acknowledged, "new" is not.
        override fun purchasesFlow(params: PurchaseQueryParams): Flow<Result<List<Purchase>>> = flowOf(Result.Success(listOf(
            Purchase("""{"purchaseToken":"old","productIds":["12m"],"acknowledged":true}""", ""),
            Purchase("""{"purchaseToken":"new","productIds":["1m"],"acknowledged":false}""", ""),
        )))
    }

    @Test
    fun onlyTheUnacknowledgedPurchaseIsAcknowledged() {
        val app = RuntimeEnvironment.getApplication()
        val billing = object : BillingManager { override val purchaseFlow = flowOf(connection) }
        val skus = SkuDetailsRepositoryImpl(billing, billingSubscriptionPeriodCodes)
        val scope = CoroutineScope(Dispatchers.Default)
        PlayStoreComponent(PlayPurchaseManager(app, billing, skus), skus).launchInit(scope)
        // Polls every 20 ms for up to 10 s; withTimeout throws and fails the test if nothing is
        // acknowledged.
        runBlocking { withTimeout(10_000) { while (acknowledged.isEmpty()) delay(20) } }
        // Stops the component's coroutines before the list is checked.
        scope.cancel()
        // Exactly "new": the already acknowledged "old" is skipped.
        assertEquals(listOf("new"), acknowledged)
    }
}
