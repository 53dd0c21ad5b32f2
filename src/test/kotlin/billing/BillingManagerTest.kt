/*
 * Tests the billing manager that the application's DI gives under Robolectric. The first test
 * collects the manager's connection flow, switching each new connection to a subscription
 * purchases query. It waits for a result that is no longer loading, then tries a billing flow on a
 * real activity. The second test fills the product details cache, feeds two purchases to the
 * purchase handler and checks what the trackers recorded. Both tests share the main scope, which
 * is cancelled after each test before the process ends.
 */
package billing

import android.app.Activity
import app.flow.LiveValue
import app.model.Result
import app.startup.AppHost
import app.startup.ProcessEnd
import billing.errors.BillingSetupError
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.QueryPurchasesParams
import domain.usecase.IapAutoTrackerPurchaseUseCase
import kotlin.time.Duration.Companion.days
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.DIAware
import org.kodein.di.direct
import org.kodein.di.instance
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import purchase.PurchaseEventSource

// The Play billing layer as the app's DI binds it (ModuleBindingLambdas 16). Robolectric has no Play Store: the client's
// setup answers BILLING_UNAVAILABLE, so a connection comes but no query reaches a client.
@RunWith(RobolectricTestRunner::class)
class BillingManagerTest {
    /**
     * A getter, so each use resolves against the application of the running test.
     */
    private val di get() = (RuntimeEnvironment.getApplication() as DIAware).di.direct
    private val scope = MainScope()

    @After
    fun end() {
        // Cancelled first, so the collection cannot outlive the test and reach the process that
        // ProcessEnd then tears down.
        scope.cancel()
        ProcessEnd.run()
    }

    @Test
    fun withoutPlayStoreTheConnectionsPurchasesFailAndNothingLaunches() {
        val manager = di.instance<BillingManager>()
        val results = mutableListOf<Result<List<Purchase>>>()
        var connection: BillingConnection? = null
        // Collected as the Play store's purchase manager collects it: the client lives while its connection is queried.
        scope.launch {
            // flatMapLatest cancels the previous connection's query when a new connection arrives;
            // onEach keeps the latest connection for the launch below.
            manager.purchaseFlow.onEach { connection = it }.flatMapLatest {
                it.purchasesFlow(QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build())
            }.collect { results += it }
        }
        // Loading results may come first, so this waits up to ten seconds for any other outcome.
        AppHost.waitFor("the purchases' outcome", 10_000) { results.any { it !is Result.Loading } }
        // The setup's failure (BillingLaunchJob: BILLING_UNAVAILABLE), never purchases.
        assertTrue(results.toString(), results.none { it is Result.Success } && (results.last() as Result.Failure).exception is BillingSetupError)

        // A real activity set up by Robolectric, whose shadow records any activity the billing
        // flow would start.
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val params = BillingFlowParams.newBuilder()
            .setProductDetailsParamsList(listOf(BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(details("1m", null)).setOfferToken("b").build()))
            .build()
        connection!!.launchBillingFlow(activity, params)
        // The condition never holds, so this just gives an asynchronous launch two seconds to
        // happen.
        AppHost.waitFor(2_000) { false }
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun aPurchaseRecordsTheFreeTrialItsDetailsGaveAndItsCrossPlatformId() {
        val manager = di.instance<BillingManager>() as BillingManagerImpl
        // The details' cache: a free "freetrial" offer of a week, and a trial offer that costs.
        ProductDetailsFlow(Result.Success(listOf(details("1m", 0), details("12m", 990_000))))
        // Should hold Unit once the handler has processed the update; checked at the end.
        val updates = LiveValue<Unit>()
        BillingPurchaseHandler(updates, manager).onPurchasesUpdated(
            BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build(),
            listOf(purchase("1m"), purchase("12m")),
        )
        val trials = di.instance<IapAutoTrackerPurchaseUseCase>().stateFlow.value!!.purchases.mapValues { it.value.trial }
        // "1m" has a 0-micro weekly "freetrial" phase, so P1W gives 7 days; "12m"'s trial costs
        // 990000 micros, so it records no trial.
        assertEquals(mapOf("1m" to 7.days, "12m" to null), trials)
        assertEquals("1year", di.instance<PurchaseEventSource>().state.value!!.value.crossPlatformProductId)
        assertEquals(Unit, updates.getValueOrNull())
    }

    /**
     * With null, only the monthly base plan at 990000 micros; otherwise a one-cycle weekly
     * "freetrial" offer at the given price (finite recurrence, mode 2) comes before it.
     */
    private fun details(id: String, trialPriceMicros: Long?): ProductDetails {
        val trial = trialPriceMicros?.let {
            """{"basePlanId":"base","offerId":"freetrial","offerIdToken":"t","offerTags":[],"pricingPhases":[{"billingPeriod":"P1W",
               "priceCurrencyCode":"EUR","formattedPrice":"x","priceAmountMicros":$it,"recurrenceMode":2,"billingCycleCount":1}]},"""
        }.orEmpty()
        val json = """{"productId":"$id","type":"subs","title":"t","name":"n","description":"d","skuDetailsToken":"k",
            "subscriptionOfferDetails":[$trial{"basePlanId":"base","offerIdToken":"b","offerTags":[],"pricingPhases":[{"billingPeriod":"P1M",
            "priceCurrencyCode":"EUR","formattedPrice":"x","priceAmountMicros":990000,"recurrenceMode":1,"billingCycleCount":0}]}]}"""
        // ProductDetails is built from its JSON through its non-public String constructor, since
        // no Play Store supplies it here.
        return ProductDetails::class.java.getDeclaredConstructor(String::class.java).apply { isAccessible = true }.newInstance(json)
    }

    /**
     * purchaseState 1 is Play billing's purchased state; the token is derived from the id, for
     * example "t-1m", and the signature is empty.
     */
    private fun purchase(id: String) = Purchase("""{"productId":"$id","purchaseToken":"t-$id","purchaseState":1}""", "")
}
