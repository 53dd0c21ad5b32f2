/*
 * Drives the paywall's Play Store tab end to end under Robolectric, with two application
 * subclasses that override DI bindings. StoreApp swaps the store page's view model for StoreOffer,
 * whose product map the test fills and whose launch calls it records. AccountStoreApp keeps the
 * app's own view model but swaps the Play purchase actions, so launches land in its own list.
 * storeProduct builds the one product both setups use. Each test launches the activity, waits for
 * the splash, sends it the paywall link, waits for the page to have a view, then taps the first
 * product button.
 */
package paywall2

import android.app.Activity
import app.account.Credentials
import app.account.Status
import app.purchase2.InAppPurchaseActions
import app.sync.FlowSource
import billing.confirm.ConfirmationFragment
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.runBlocking
import android.view.View
import app.billing.paywall.PlayStoreViewModel
import app.billing2.BillingFlowAction
import app.core.value.RateLimit
import app.di2.PaywallLinkKey
import app.di2.ViewModelParams
import app.flow.EventFlow
import app.model.Result
import app.model.Template
import app.model.TemplateComposite
import app.purchase.stub.FactoryHolder
import app.startup.AppHost
import app.startup.MainApplication
import app.startup.ProcessEnd
import billing.BillingConnection
import com.android.billingclient.api.ProductDetails
import eu.calmenix.mediabox.R
import java.lang.reflect.Proxy
import java.time.Period
import kotlin.time.Duration.Companion.days
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.emptyFlow
import link.Link
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.direct
import org.kodein.di.factory
import org.kodein.di.instance
import org.kodein.di.singleton
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import presentation.feature.navigation.NavigationEvent
import splash.SplashFragment
import subscription.SkuDetails
import subscription.SkuSubscription
import app.billing.paywall.PaywallFragment as StorePage

/** The store's page view model as the test sets it: the products it offers, the purchases launched. */
class StoreOffer : PlayStoreViewModel {
    /**
     * Starts empty, so the page first shows no buttons; the test's later assignment is what adds
     * one, since subscriptions returns this same flow.
     */
    val products = MutableStateFlow<Map<String, SkuSubscription>>(emptyMap())
    /**
     * Each SkuDetails passed to either overload ends up here; the two-argument overload forwards
     * with a null source tag.
     */
    val launched = mutableListOf<SkuDetails>()
    override val purchaseStates = emptyFlow<Template>()
    override val subscriptions get() = products
    /**
     * Returns a new EventFlow on every call.
     */
    override fun purchaseEvents() = EventFlow<PaywallEffect>()
    override fun launchPurchaseFlow(activity: Activity, skuDetails: SkuDetails) = launchPurchaseFlow(activity, skuDetails, null)
    override fun launchPurchaseFlow(activity: Activity, skuDetails: SkuDetails, sourceTag: String?) { launched += skuDetails }
}

/** A one-month product as the billing layer gives it (its Play details made from their JSON; the launch is never run here). */
fun storeProduct(): SkuSubscription {
    val json = """{"productId":"1m","type":"subs","title":"1 month","name":"1 month","description":"",
        "subscriptionOfferDetails":[{"basePlanId":"monthly","offerIdToken":"token","pricingPhases":[],"offerTags":[]}]}"""
    // The JSON constructor of ProductDetails is not public, so it is reached by reflection; the
    // JSON's single offer is what subscriptionOfferDetails!![0] reads below.
    val play = ProductDetails::class.java.getDeclaredConstructor(String::class.java).apply { isAccessible = true }.newInstance(json)
    // A dynamic proxy whose every method call returns null; it only fills BillingFlowAction's
    // connection argument.
    val connection = Proxy.newProxyInstance(StoreOffer::class.java.classLoader, arrayOf(BillingConnection::class.java)) { _, _, _ -> null } as BillingConnection
    val details = SkuDetails("1m", play, BillingFlowAction(null, play.subscriptionOfferDetails!![0], connection, play, null))
    // 4.99 EUR for one month, matching the "4.99 EUR" text given to Content.
    val price = SkuSubscription.Content.RawPrice(4.99, "4.99 EUR", Period.ofMonths(1), "EUR")
    val content = SkuSubscription.Content(
        Template("1 month"), null, null, false, false, true, details, null, TemplateComposite("", emptyList()), "4.99 EUR",
        SkuSubscription.Content.Raw("1m", "1 month", null, false, true, price, null),
    )
    // The key "1m" matches the product id and the map keys the tests use.
    return SkuSubscription(Result.Success(content), "1m")
}

/** The app with a store that has a configuration (the paywall offers its Play Store tab) and [offer] as the store page's view model. */
class StoreApp : MainApplication() {
    val offer = StoreOffer()
    override fun DI.MainBuilder.configureAdditionalBindings() {
        // Delegates everything to the previously bound FactoryHolder except config, which becomes
        // an empty FactoryHolder.Config.
        bind<FactoryHolder>(overrides = true) with singleton {
            object : FactoryHolder by (overriddenInstance() as FactoryHolder) { override val config = object : FactoryHolder.Config {} }
        }
        // Ignores the ViewModelParams and always returns the one offer, so the test reads exactly
        // what the page asked of it.
        bind<PlayStoreViewModel>(overrides = true) with factory { _: ViewModelParams -> offer }
    }
}

/** The app with a configured store whose Play purchase actions are [actions]: the store page's view model is the app's own. */
class AccountStoreApp : MainApplication() {
    /**
     * Filled only by actions' launchPurchaseFlow; the second test waits for its size to reach one.
     */
    val launched = mutableListOf<SkuDetails>()
    private val actions = object : InAppPurchaseActions {
        // Each call builds a fresh product inside a one-value flow.
        override fun getSubscriptions() = flowOf(mapOf("1m" to storeProduct()))
        override fun getPurchaseStates() = emptyFlow<Template?>()
        override fun launchPurchaseFlow(activity: Activity, skuDetails: SkuDetails) { launched += skuDetails }
    }
    override fun DI.MainBuilder.configureAdditionalBindings() {
        bind<FactoryHolder>(overrides = true) with singleton {
            object : FactoryHolder by (overriddenInstance() as FactoryHolder) { override val config = object : FactoryHolder.Config {} }
        }
        bind<InAppPurchaseActions>(overrides = true) with singleton { actions }
    }
}

// The paywall as the app opens it, with a store that offers its tab: the tab's page shows the store's products, a tap buys.
@RunWith(RobolectricTestRunner::class)
@Config(application = StoreApp::class)
class StorePageTest {
    @After
    fun endTheProcess() = ProcessEnd.run()


    @Test
    fun thePlayStoreTabShowsTheStoresProductsAndATapLaunchesItsPurchase() {
        // The @Config application is StoreApp, so this offer is the instance the DI factory hands
        // the page.
        val offer = (RuntimeEnvironment.getApplication() as StoreApp).offer
        val activity = AppHost.launch()
        val host = AppHost.host(activity)
        AppHost.waitFor("the splash shows") { AppHost.fragments(host).any { it is SplashFragment } }
        val splash = AppHost.fragments(host).first { it is SplashFragment } as SplashFragment
        // Resolves the paywall link provider by its tag, invokes it, and has the splash navigate
        // to that link in offline mode.
        splash.send(NavigationEvent.OfflineModeNavigationAction(activity.di.direct.instance<() -> Link>(tag = PaywallLinkKey.GET_PAYWALL_SCREEN_LINK)()))
        // Skips StorePage instances whose view is not created yet, so the binding below can be
        // read.
        fun page() = AppHost.fragments(host).filterIsInstance<StorePage>().firstOrNull { it.view != null }
        AppHost.waitFor("the store page shows") { page() != null }
        // The page's view sits directly in pagerContainer.
        assertEquals(R.id.pagerContainer, (page()!!.requireView().parent as View).id)
        val buttons = page()!!.viewBinding.productButtons
        assertEquals("no product, no button", 0, buttons.childCount)

        val product = storeProduct()
        offer.products.value = mapOf("1m" to product)
        // Waits for both one child and its visibility, not just the count.
        AppHost.waitFor("the product's button shows") { buttons.childCount == 1 && buttons.getChildAt(0).visibility == View.VISIBLE }
        buttons.getChildAt(0).performClick()
        // Exactly one launch, with the product's own SkuDetails.
        assertEquals(listOf((product.content as Result.Success).data.skuDetails), offer.launched)
    }

    // A signed-in account's tap goes through the confirmation dialog (billing/confirm, PurchaseViewModel's navigation sent
    // by the paywall); its Play button then starts the Play purchase.
    @Test
    @Config(application = AccountStoreApp::class)
    fun aSignedInAccountsTapAsksForConfirmationThenBuysThroughPlay() {
        val app = RuntimeEnvironment.getApplication() as AccountStoreApp
        val activity = AppHost.launch()
        val host = AppHost.host(activity)
        // Hands FlowSource a Status carrying credentials and blocks until the returned call
        // finishes, so the account is signed in before the paywall opens.
        runBlocking { app.direct.instance<FlowSource>().collect(Status(emptySet(), null, Credentials("parent@mail.example", "secret"), null))() }
        AppHost.waitFor("the splash shows") { AppHost.fragments(host).any { it is SplashFragment } }
        val splash = AppHost.fragments(host).first { it is SplashFragment } as SplashFragment
        splash.send(NavigationEvent.OfflineModeNavigationAction(activity.di.direct.instance<() -> Link>(tag = PaywallLinkKey.GET_PAYWALL_SCREEN_LINK)()))
        fun page() = AppHost.fragments(host).filterIsInstance<StorePage>().firstOrNull { it.view != null }
        // Safe calls keep the wait going while the page, its binding or the first button is still
        // missing.
        AppHost.waitFor("the product's button shows") { page()?.viewBinding?.productButtons?.getChildAt(0)?.visibility == View.VISIBLE }
        page()!!.viewBinding.productButtons.getChildAt(0).performClick()
        fun confirmation() = AppHost.fragments(host).filterIsInstance<ConfirmationFragment>().firstOrNull { it.view != null }
        AppHost.waitFor("the confirmation shows") { confirmation() != null }
        // The tap alone must not launch anything; only the confirmation's answer may.
        assertEquals("nothing bought before the answer", 0, app.launched.size)
        // Clicking btnDismiss is what this test expects to start the Play purchase.
        confirmation()!!.requireView().findViewById<View>(R.id.btnDismiss)!!.performClick()
        // Passes once the action's launchPurchaseFlow has recorded exactly one product.
        AppHost.waitFor("the Play purchase starts") { app.launched.size == 1 }
    }
}
