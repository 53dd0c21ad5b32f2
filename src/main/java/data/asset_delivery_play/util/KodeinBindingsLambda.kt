package data.asset_delivery_play.util

import domain.repository.AnalyticsTracker
import D7.PreferenceStore
import org.kodein.di.DirectDI
import org.kodein.di.DirectDI as N2_2
import org.kodein.di.DI
import G7.ActiveUserAnalyticsFlow
import G7.AnalyticsFlowCombiner
import app.domain.AnalyticsOptOutState
import app.analytics.CacheSizeAnalyticsFlow
import acra.AcraConfigLauncher
import org.kodein.di.bindings.Singleton
import org.kodein.di.bindings.BindingDI
import org.kodein.di.bindings.Provider
import J6.FactoryBindingsLambda
import breadcrumb.BreadcrumbProvider
import app.analytics.PreProcessDataAnalytics
import android.app.Application
import android.content.Context
import app.di5.ComponentBindingsLambda
import app.di5.ModuleBindingsLambda
import com.google.android.play.core.assetpacks.AssetPackState
import app.fs.android.LicenseManager
import eu.calmenix.mediabox.analytics.mediabox.local.Database
import eu.calmenix.mediabox.analytics.mediabox.worker.FlushAnalyticsWorker
import org.kodein.type.generic
import app.di9.AnalyticsProviderLambda
import app.serialization.registry.AnalyticsSession
import storage3.AnalyticsConfig
import app.di10.ManagerBindingsLambda
import app.di10.ProviderBindingsLambda
import app.di10.RepositoryBindingsLambda
import app.di10.ServiceBindingsLambda
import app.di10.SingletonBindingsLambda
import app.di10.WorkerBindingsLambda
import license.api.AnalyticsRepository
import license.api.EventRepository
import license.api.UseAppEventRepository
import app.analytics2.AnalyticsRepositoryImpl
import app.analytics2.EventRepositoryImpl
import app.analytics2.UseAppEventRepositoryImpl
import app.analytics3.AnalyticsPreferenceHub
import domain.repository.ReleaseRepository
import app.analytics4.PendingEventsCountProvider
import app.analytics.usecase.AnalyticsSender

/**
 * Binding and module lambdas for the DI container; [kind] selects which one runs.
 */
public class KodeinBindingsLambda(
    val kind: Int,
) : (Any?) -> Any? {

    private fun packSizeOf(state: AssetPackState): Long = state.d()

    /**
     * Each branch casts o1 to the type its kind expects, so a mismatched argument throws
     * ClassCastException. Any kind not listed, including negative values and values above 28,
     * falls through to the else branch.
     */
    override fun invoke(o1: Any?): Any? {
        return when (kind) {
            4 -> {
                val di: N2_2 = o1 as BindingDI<*>
                val analytics = di.directDI.Instance(generic<PreProcessDataAnalytics>(), null) as PreProcessDataAnalytics
                val optOutState = di.directDI.Instance(generic<AnalyticsOptOutState>(), null) as AnalyticsOptOutState
                val trackers = di.directDI.AllInstances(generic<AnalyticsTracker>(), null)
                AnalyticsFlowCombiner(analytics, optOutState, trackers)
            }
            5 -> {
                val di: N2_2 = o1 as BindingDI<*>
                val store = di.directDI.directDI.Instance(generic<PreferenceStore>(), null) as PreferenceStore
                AnalyticsOptOutState.Stored(store)
            }
            6 -> {
                val di: N2_2 = o1 as BindingDI<*>
                val analytics = di.directDI.Instance(generic<PreProcessDataAnalytics>(), null) as PreProcessDataAnalytics
                val optOutState = di.directDI.Instance(generic<AnalyticsOptOutState>(), null) as AnalyticsOptOutState
                val trackers = di.directDI.AllInstances(generic<AnalyticsTracker>(), null)
                ActiveUserAnalyticsFlow(analytics, optOutState, trackers)
            }
            7 -> {
                val di: N2_2 = o1 as BindingDI<*>
                // The lookup key is Application, not Context. Only the returned value is widened
                // to Context for the constructor.
                val context = di.directDI.Instance(generic<Application>(), null) as Context
                val analytics = di.directDI.Instance(generic<PreProcessDataAnalytics>(), null) as PreProcessDataAnalytics
                val breadcrumbs = di.directDI.Instance(generic<BreadcrumbProvider>(), null) as BreadcrumbProvider
                val optOutState = di.directDI.Instance(generic<AnalyticsOptOutState>(), null) as AnalyticsOptOutState
                val trackers = di.directDI.AllInstances(generic<AnalyticsTracker>(), null)
                CacheSizeAnalyticsFlow(context, analytics, breadcrumbs, optOutState, trackers)
            }
            // Kind 8 registers the analytics bindings on the builder and returns Unit. Bindings
            // that other entries resolve must stay in this module.
            8 -> {
                val builder = o1 as DI.Builder
                builder.Bind(generic<Database>(), null, null)
                    .with(Singleton(builder.scope, builder.contextType, false, generic<Database>(), null, true, SingletonBindingsLambda(8)))
                builder.Bind(generic<AnalyticsConfig>(), null, null)
                    .with(Provider(builder.contextType, generic<AnalyticsConfig>(), AnalyticsProviderLambda()))
                builder.Bind(generic<FlushAnalyticsWorker.Factory>(), null, null)
                    .with(Singleton(builder.scope, builder.contextType, false, generic<FlushAnalyticsWorker.Factory>(), null, true, FactoryBindingsLambda(10)))
                builder.Bind(generic<AnalyticsSender>(), null, null)
                    .with(Singleton(builder.scope, builder.contextType, false, generic<AnalyticsSender>(), null, true, RepositoryBindingsLambda(10)))
                builder.Bind(generic<ReleaseRepository>(), null, null)
                    .with(Singleton(builder.scope, builder.contextType, false, generic<ReleaseRepository>(), null, true, ManagerBindingsLambda(13)))
                builder.Bind(generic<PendingEventsCountProvider>(), null, null)
                    .with(Singleton(builder.scope, builder.contextType, false, generic<PendingEventsCountProvider>(), null, true, ProviderBindingsLambda(10)))
                // The key is the EventRepository interface, while EventRepositoryImpl is the type
                // passed to C_2. The same split is used for UseAppEventRepository and for most
                // repositories in kind 14.
                builder.Bind(generic<EventRepository>(), null, null)
                    .with(Singleton(builder.scope, builder.contextType, false, generic<EventRepositoryImpl>(), null, true, ComponentBindingsLambda(15)))
                builder.Bind(generic<AnalyticsSession>(), null, null)
                    .with(Provider(builder.contextType, generic<AnalyticsSession>(), ModuleBindingsLambda(14)))
                builder.Bind(generic<AnalyticsRepositoryImpl>(), null, null)
                    .with(Singleton(builder.scope, builder.contextType, false, generic<AnalyticsRepositoryImpl>(), null, true, ServiceBindingsLambda(9)))
                // AnalyticsRepository is served by kind 9, which looks up the
                // AnalyticsRepositoryImpl binding registered just above. Both keys depend on that
                // binding staying in this module.
                builder.Bind(generic<AnalyticsRepository>(), null, null)
                    .with(Provider(builder.contextType, generic<AnalyticsRepositoryImpl>(), KodeinBindingsLambda(9)))
                builder.Bind(generic<UseAppEventRepository>(), null, null)
                    .with(Singleton(builder.scope, builder.contextType, false, generic<UseAppEventRepositoryImpl>(), null, true, SingletonBindingsLambda(9)))
                builder.Bind(generic<AnalyticsPreferenceHub>(), null, null)
                    .with(Singleton(builder.scope, builder.contextType, false, generic<AnalyticsPreferenceHub>(), null, true, WorkerBindingsLambda(10)))
                Unit
            }
            9 -> {
                val di: N2_2 = o1 as BindingDI<*>
                di.directDI.Instance(generic<AnalyticsRepositoryImpl>(), null) as AnalyticsRepositoryImpl
            }
            12 -> {
                val di: N2_2 = o1 as DirectDI
                AcraConfigLauncher(di.directDI)
            }
            15 -> {
                val di: N2_2 = o1 as BindingDI<*>
                di.directDI.Instance(generic<LicenseManager>(), null) as LicenseManager
            }
            // The kinds that nothing constructs stand in KodeinBindingsLambdaInternals, out of the build.
            else -> throw IllegalArgumentException("KodeinBindingsLambda kind $kind")
        }
    }
}
