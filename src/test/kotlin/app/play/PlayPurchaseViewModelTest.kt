package app.play

import android.app.Activity
import app.billing.AcknowledgeParams
import app.billing.LaunchParams
import app.billing.ProductParams
import app.billing.PurchaseQueryParams
import app.billing.SkuDetailsResult
import app.billing.paywall.PlayStoreViewModel
import app.billing.usecase.PlayPurchaseManager
import app.di2.viewModel
import app.model.Result
import app.purchase.SkuDetailsRepositoryImpl
import app.purchase.SkuDetailsSource
import app.purchase.stub.FactoryHolder
import app.purchase.stub.StubStoreFactory
import app.startup.AppHost
import app.startup.MainApplication
import app.startup.ProcessEnd
import billing.BillingConnection
import billing.BillingManager
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.instance
import org.kodein.di.singleton
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import splash.SplashFragment
import subscription.SkuSubscription

/** The store's product details as the test sets them (null: none yet), for the skus "1m" and "12m". */
object TestSkuSource : SkuDetailsSource {
    val details = MutableStateFlow<Result<SkuDetailsResult>?>(null)
    override fun getSkuList() = listOf("1m", "12m")
    override fun getSkuDetailsFlow() = details
}

/** A billing connection that records the purchases launched through it and holds [purchases]. */
class RecordingConnection(private val purchases: List<Purchase> = emptyList()) : BillingConnection {
    val launched = mutableListOf<LaunchParams>()
    override fun productDetailsFlow(params: ProductParams) = emptyFlow<Result<List<ProductDetails>>>()
    override fun acknowledgePurchase(params: AcknowledgeParams) = Unit
    override fun launchBillingFlow(activity: Activity, params: LaunchParams) { launched += params }
    override fun purchasesFlow(params: PurchaseQueryParams) = flowOf<Result<List<Purchase>>>(Result.Success(purchases))
}

/** The app with the test's product details and their connection's purchases bound; [playStore]: its store has a config (as the Play store), else the stub's. */
open class SkuSourceApp(private val playStore: Boolean) : MainApplication() {
    override fun DI.MainBuilder.configureAdditionalBindings() {
        import(DI.Module("skuSourceTest", allowSilentOverride = true) {
            bind<SkuDetailsSource>() with singleton { TestSkuSource }
            // The Play store's purchases: those of the connection that gave the test's details (while none did, a fresh one's).
            bind<PlayPurchaseManager>() with singleton {
                val billing = object : BillingManager {
                    override val purchaseFlow = TestSkuSource.details.map { (it as? Result.Success)?.data?.connection ?: RecordingConnection() }
                }
                PlayPurchaseManager(instance(), billing, SkuDetailsRepositoryImpl(billing, emptyList()))
            }
            if (playStore) bind<FactoryHolder>() with singleton {
                object : FactoryHolder by StubStoreFactory.createStore(instance(), directDI) {
                    override val config = object : FactoryHolder.Config {}
                }
            }
        }, allowOverride = true)
    }
}
class PlayStoreApp : SkuSourceApp(true)
class StubStoreApp : SkuSourceApp(false)

// The store page's view model (PlayStoreViewModel) as a screen of the app gets it: its products are the Play store's
// purchase view model's over the bound SkuDetailsSource and PlayPurchaseManager, and a product's purchase launches the billing flow.
@RunWith(RobolectricTestRunner::class)
@Config(application = PlayStoreApp::class)
class PlayPurchaseViewModelTest {
    @After
    fun endTheProcess() {
        TestSkuSource.details.value = null
        ProcessEnd.run()
    }

    private fun product(id: String, period: String, micros: Long, price: String): ProductDetails {
        val phase = JSONObject().put("priceAmountMicros", micros).put("priceCurrencyCode", "EUR").put("formattedPrice", price)
            .put("billingPeriod", period).put("recurrenceMode", 1).put("billingCycleCount", 0)
        val offer = JSONObject().put("basePlanId", "base-$id").put("offerIdToken", "token-$id").put("pricingPhases", JSONArray().put(phase))
        val json = JSONObject().put("productId", id).put("type", "subs").put("title", id).put("name", id).put("description", "")
            .put("subscriptionOfferDetails", JSONArray().put(offer))
        // The library builds its details from the store's JSON; its constructor is not public.
        return ProductDetails::class.java.getDeclaredConstructor(String::class.java).apply { isAccessible = true }.newInstance(json.toString())
    }

    private fun products() = listOf(product("1m", "P1M", 4_990_000, "€4.99"), product("12m", "P1Y", 29_990_000, "€29.99"))

    private fun storePage(): Pair<Activity, PlayStoreViewModel> {
        val activity = AppHost.launch()
        val host = AppHost.host(activity)
        AppHost.waitFor("the splash shows") { AppHost.fragments(host).any { it is SplashFragment } }
        val screen = AppHost.fragments(host).first { it is SplashFragment }
        return activity to screen.viewModel<PlayStoreViewModel>().value
    }

    private fun subscriptions(model: PlayStoreViewModel) = runBlocking { withTimeout(10_000) { model.subscriptions.first() } }

    @Test
    fun theStoresProductsShowAndBuyingOneLaunchesTheBillingFlow() {
        val (activity, model) = storePage()
        // The month is bought already (a purchase of the connection that gave the details).
        val connection = RecordingConnection(listOf(Purchase("""{"productIds":["1m"],"purchaseToken":"bought-1m","autoRenewing":true}""", "")))
        TestSkuSource.details.value = Result.Success(SkuDetailsResult(connection, products()))
        val offered = subscriptions(model)
        assertEquals(setOf("1m", "12m"), offered.keys)
        val yearly = (offered.getValue("12m").content as Result.Success).data
        val monthly = (offered.getValue("1m").content as Result.Success).data
        // Per day the year is the cheaper plan: the best offer, saving against the month; the month saves nothing.
        assertTrue(yearly.isBestOffer)
        assertTrue(yearly.savingPct!! > 40.0)
        assertFalse(monthly.isBestOffer)
        assertNull(monthly.savingPct)
        assertTrue(monthly.isActive && monthly.isAutoRenewing)
        assertFalse(yearly.isActive)
        assertEquals("€29.99", yearly.price)

        model.launchPurchaseFlow(activity, yearly.skuDetails!!)
        assertEquals(1, connection.launched.size)
    }

    // Details the store could not give: no sku holds a product (each holds the failure), so there is nothing to buy.
    @Test
    fun failedDetailsGiveNoProduct() {
        val (_, model) = storePage()
        TestSkuSource.details.value = Result.Failure(IllegalStateException("billing unavailable"))
        val offered = subscriptions(model)
        assertEquals(setOf("1m", "12m"), offered.keys)
        assertTrue(offered.values.all { it.content is Result.Failure })
    }

    // The stub store (no config): the page's view model has no billing, even with product details bound.
    @Test
    @Config(application = StubStoreApp::class)
    fun theStubStoreOffersNoProduct() {
        val (_, model) = storePage()
        TestSkuSource.details.value = Result.Success(SkuDetailsResult(RecordingConnection(), products()))
        assertEquals(emptyList<Map<String, SkuSubscription>>(), runBlocking { withTimeout(10_000) { model.subscriptions.toList() } })
    }
}
