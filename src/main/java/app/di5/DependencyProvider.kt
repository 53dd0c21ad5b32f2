/*
 * Holds one function object whose caseId picks what invoke does with its single argument. Some
 * cases map a plain value, such as a view, link state, string list, content kind, string, label or
 * screen state, to a derived value. The other cases treat the argument as a Kodein NoArgBindingDI
 * context, resolve bindings from it and build one object from them, such as an analytics
 * component, a payment repository, a billing controller, a Ktor HttpClient, an error reporter or a
 * reachability helper. Each case casts the argument to the type it expects, so it throws
 * ClassCastException when called with any other type.
 */
package app.di5

import activity.ActivityTracker
import analytics.AnalyticsDispatcher
import analytics.AnalyticsRecorder
import analytics.AnalyticsReporter
import analytics.AnalyticsSettings
import domain.repository.AnalyticsTracker
import analytics.AnalyticsUser
import android.content.Context
import android.view.View
import billing.AddressInteractor
import billing.BillingManager
import billing.BillingRepository
import domain.repository.CacheStore
import config.ConfigHolder
import config.DefaultConfig
import core.AppEnvironment
import core.AssetRegistry
import core.EventProcessor
import core.ReachabilityService
import crash.BreadcrumbRecorder
import data.asset_delivery_play.EvleZo
import data.asset_delivery_play.worker.ContentPreloader
import data.asset_delivery_play.worker.DeliveryWorkerFactory
import data.asset_delivery_play.worker.PreloadScheduler
import errors.ErrorClassifier
import errors.ErrorFormatter
import errors.ErrorMapping
import errors.RootCauseResolver
import events.ListEvent
import format.Label
import interceptors.ApiInterceptor
import io.ktor.client.HttpClient
import io.ktor.client.engine.okhttp.OkHttp
import io.ktor.client.plugins.api.createClientPlugin
import java.util.concurrent.Executors
import link.Link
import links.LinkHandler
import model.ContentKind
import navigation.LinkState
import network.CachedSource
import network.ClientSetup
import okhttp3.OkHttpClient
import org.kodein.di.DI
import org.kodein.di.allInstances
import org.kodein.di.bindings.NoArgBindingDI
import org.kodein.di.instance
import org.kodein.di.instanceOrNull
import payments.PaymentProcessor
import app.keyvalue.KeyValueStore
import platform.AppConfig
import platform.CrashLog
import plugins.PluginConfigFactory
import providers.AnalyticsProvider
import reachability.ReachabilityChecker
import reachability.ReachabilityMonitor
import records.BreadcrumbStore
import reporting.ConfigReporter
import reporting.ErrorReporter
import repository.PaymentRepository
import routing.LinkRoute
import screen.ScreenModel
import domain.analytics.session.SessionAnalytics
import session.SessionTracker
import storage.NetworkStorage
import store.BillingController
import store.BillingService
import timing.DefaultTimer
import tracking.AnalyticsPluginSetup
import transport.EngineSetup

/**
 * The kinds of [DependencyProvider] that nothing in the tree builds (only 1 and 2, asset delivery's creators built by app.di10.EvleZoModule2, and 10, the analytics module, are; AppModule's private bindAnalytics, which builds 11 to 14, is called nowhere), moved aside unchanged. This file stays out of the build.
 */
class DependencyProviderInternals(val caseId: Int) : Function1<Any?, Any?> {
    /**
     * Case ids without their own branch (1, 2, 10, anything above 28 and negatives) all fall into
     * the else branch, which expects a binding context.
     */
    override fun invoke(p1: Any?): Any? {
        when (caseId) {
            0 -> {
                val view = p1 as View
                return ViewLookup.of(view)
            }

            3 -> {
                val it = p1 as LinkState
                // A hidden link state yields null instead of its link, so callers can tell a
                // hidden link from a visible one.
                return if (it.isVisible) it.link else null
            }

            4 -> {
                val it = p1 as Link
                return LinkRoute(it)
            }

            5 -> {
                val it = p1 as List<String>
                // For example, ["a", "b"] becomes "a|b", and an empty list becomes an empty
                // string.
                return it.joinToString(separator = "|")
            }

            6 -> {
                // The nullable cast accepts null, and a null kind maps to an empty string rather
                // than failing.
                return (p1 as ContentKind?)?.name ?: ""
            }

            7 -> {
                val it = p1 as String
                // The prefix "custom:" is seven characters, so drop(7) removes exactly that
                // prefix: "custom:foo" gives "foo", "custom:" gives an empty string, and any other
                // string gives null.
                return if ((it.startsWith("custom:"))) {
                    it.drop(7)
                } else null
            }

            8 -> {
                val it = p1 as List<String>
                // The list is wrapped as a Loaded update whose first argument is null.
                return ListEvent.Update.Loaded(null, it)
            }

            9 -> {
                val it = p1 as Label
                return it.toString()
            }

            11 -> {
                val ctx = p1 as NoArgBindingDI<*>
                // Cases 11 to 14 resolve the same three dependencies and differ only in the class
                // they construct; allInstances gathers every EventProcessor bound in the
                // container.
                val provider: AnalyticsProvider = ctx.instance()
                val extra: AnalyticsSettings = ctx.instance()
                val processors: List<EventProcessor> = ctx.allInstances()

                return AnalyticsTracker(provider, extra, processors)
            }

            12 -> {
                val ctx = p1 as NoArgBindingDI<*>
                val provider: AnalyticsProvider = ctx.instance()
                val extra: AnalyticsSettings = ctx.instance()
                val processors: List<EventProcessor> = ctx.allInstances()

                return AnalyticsReporter(provider, extra, processors)
            }

            13 -> {
                val ctx = p1 as NoArgBindingDI<*>
                val component1: AnalyticsProvider = ctx.instance()
                val component2: AnalyticsSettings = ctx.instance()
                val component3: List<EventProcessor> = ctx.allInstances()
                return AnalyticsRecorder(component1, component2, component3)
            }

            14 -> {
                val ctx = p1 as NoArgBindingDI<*>
                val component1: AnalyticsProvider = ctx.instance()
                val component2: AnalyticsSettings = ctx.instance()
                val component3: List<EventProcessor> = ctx.allInstances()
                return AnalyticsDispatcher(component1, component2, component3)
            }

            15 -> {
                val ctx = p1 as NoArgBindingDI<*>
                val paymentProcessor: PaymentProcessor = ctx.instance()

                val networkStorage: NetworkStorage = ctx.instance()
                // The constructor takes storage first and the processor second, the reverse of the
                // order in which they are resolved.
                return PaymentRepository(networkStorage, paymentProcessor)

            }

            16 -> {
                val state = p1 as ScreenModel.State
                return state.content
            }

            17 -> {
                val ctx = p1 as NoArgBindingDI<*>
                val sessionAnalytics: SessionAnalytics = ctx.instance()
                // instanceOrNull gives null when no AnalyticsUser is bound, so SessionTracker is
                // built without one, whereas instance() throws when its binding is missing.
                val analyticsUser: AnalyticsUser? = ctx.instanceOrNull()
                return SessionTracker(sessionAnalytics, analyticsUser)
            }

            18 -> {
                // The cast only checks the argument type; no lookups are made, and the holder
                // starts from DefaultConfig.
                p1 as NoArgBindingDI<*>
                return ConfigHolder(DefaultConfig)
            }

            19 -> {
                val ctx = p1 as NoArgBindingDI<*>
                // Each call of this case creates a new two-thread pool, which is handed to the
                // BillingRepository built here.
                val executor = Executors.newFixedThreadPool(2)
                val activityProvider: ActivityTracker.Provider = ctx.instance()
                val billingRepository = BillingRepository(activityProvider, executor)
                val context: Context = ctx.instance()
                val addressInteractor: AddressInteractor = ctx.instance()
                // The chain runs BillingRepository, then BillingService, then BillingManager, with
                // the context and address interactor taken from the container.
                return BillingManager(context, addressInteractor, BillingService(billingRepository))
            }

            20 -> {
                val ctx = p1 as NoArgBindingDI<*>
                // This depends on a BillingManager binding, such as the one case 19 builds.
                return BillingController(ctx.instance<BillingManager>())
            }

            21 -> {
                val ctx = p1 as NoArgBindingDI<*>
                // Returns the bound KeyValueStore.Factory itself rather than a store made from it.
                return ctx.instance<KeyValueStore.Factory>()
            }

            22 -> {
                val ctx = p1 as NoArgBindingDI<*>
                // The tag selects the OkHttpClient bound under "okhttp::regular" rather than an
                // untagged client.
                val httpClient: OkHttpClient = ctx.instance(tag = "okhttp::regular")
                val apiInterceptor: ApiInterceptor = ctx.instance()
                val sessionAnalytics: SessionAnalytics = ctx.instance()
                val pluginSetup = AnalyticsPluginSetup(sessionAnalytics, 1)
                // The plugin named "AnalyticsKtorPlugin" is set up with the session analytics and
                // is then installed through ClientSetup together with the API interceptor.
                val analyticsPlugin = createClientPlugin("AnalyticsKtorPlugin", PluginConfigFactory(1), pluginSetup)
                // Ktor client running on the shared OkHttp client
                val engine = OkHttp.create(EngineSetup(httpClient, 2))

                // The engine and the client setup combine into a Ktor HttpClient.
                return HttpClient(engine, ClientSetup(2, analyticsPlugin, apiInterceptor))
            }

            23 -> {
                p1 as NoArgBindingDI<*>
                // Each call of this case returns a new DefaultTimer.
                return DefaultTimer()
            }

            24 -> {
                val ctx = p1 as NoArgBindingDI<*>
                // The root-cause resolver is built here from every bound ErrorMapping.Rule rather
                // than being resolved as a single binding.
                val rootCauseResolver = RootCauseResolver(ctx.allInstances<ErrorMapping.Rule>())
                val component2: ErrorClassifier = ctx.instance()
                val component3: LinkHandler = ctx.instance()
                val component4: AppEnvironment = ctx.instance()
                val component5: ErrorFormatter = ctx.instance()
                val component6: PaymentProcessor = ctx.instance()
                // The formatter goes in third and the link handler fourth, which differs from the
                // order in which they were resolved.
                return ErrorReporter(
                    rootCauseResolver,
                    component2,
                    component5,
                    component3,
                    component4,
                    component6
                )
            }

            25 -> {
                val ctx = p1 as NoArgBindingDI<*>
                val cacheStore: CacheStore = ctx.instance()

                // Wraps the bound CacheStore in a CachedSource.
                return CachedSource(cacheStore)
            }

            26 -> {
                val ctx = p1 as NoArgBindingDI<*>
                // The reporter is built from the bound AppConfig.
                return ConfigReporter(ctx.instance<AppConfig>())
            }

            27 -> {
                val ctx = p1 as NoArgBindingDI<*>
                // The BreadcrumbStore comes from a factory binding that takes a String argument,
                // here "breadcrumb".
                return BreadcrumbRecorder(
                    ctx.instance<String, BreadcrumbStore>(arg = "breadcrumb")
                )
            }

            28 -> {
                val ctx = p1 as NoArgBindingDI<*>
                val reachabilityService: ReachabilityService = ctx.instance()
                // Case 28 and the else branch both take the bound ReachabilityService; this case
                // wraps it in a monitor.
                return ReachabilityMonitor(reachabilityService)
            }

            else -> {
                val ctx = p1 as NoArgBindingDI<*>
                val reachabilityService: ReachabilityService = ctx.instance()
                // Every unlisted case id ends here and wraps the service in a ReachabilityChecker.
                return ReachabilityChecker(reachabilityService)
            }
        }
    }
}
