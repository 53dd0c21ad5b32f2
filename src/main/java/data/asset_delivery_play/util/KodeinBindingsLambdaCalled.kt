/*
 * Supplies the analytics module's DI work through one function object whose kind picks the job.
 * Kind 8 takes a DI.Builder and registers the analytics bindings, kind 9 takes a DirectDI and
 * fetches the AnalyticsRepositoryImpl singleton, and kind 12 takes a DirectDI and builds an
 * AcraConfigLauncher over it. Kind 8 itself constructs a KodeinBindingsLambda of kind 9, so the
 * registration and one of its creators live in the same class. Any other kind throws
 * IllegalArgumentException.
 */
package data.asset_delivery_play.util

import org.kodein.di.DirectDI
import org.kodein.di.DirectDI as N2_2
import org.kodein.di.DI
import acra.AcraConfigLauncher
import org.kodein.di.bindings.Singleton
import org.kodein.di.bindings.NoArgBindingDI
import org.kodein.di.bindings.BindingDI
import org.kodein.di.bindings.Provider
import J6.FactoryBindingsLambda
import app.di5.ComponentBindingsLambda
import app.di5.ModuleBindingsLambda
import eu.calmenix.mediabox.analytics.mediabox.local.Database
import eu.calmenix.mediabox.analytics.mediabox.worker.FlushAnalyticsWorker
import org.kodein.type.generic
import app.di9.DatabaseProvider as AnalyticsProviderLambda
import app.serialization.registry.PolymorphicModuleRegistrar as AnalyticsSession
import storage3.LicenseStore as AnalyticsConfig
import app.di10.ProviderBindingsLambda
import app.di10.ServiceFactory as RepositoryBindingsLambda
import app.di10.KodeinBindingFactory2 as ServiceBindingsLambda
import app.di10.ModuleBindings as SingletonBindingsLambda
import app.di10.WorkerBindingsLambda
import license.api.LicenseProvider as AnalyticsRepository
import license.api.LicenseRepository as EventRepository
import license.api.LicenseService as UseAppEventRepository
import app.analytics2.AnalyticsRepositoryImpl
import app.analytics2.EventRepositoryImpl
import app.analytics2.UseAppEventRepositoryImpl
import app.analytics3.AnalyticsPreferenceHub
import app.analytics4.PendingEventsCountProvider
import app.analytics.usecase.ActiveUserNewRecurring as AnalyticsSender
import analytics.event.AddUseAppEventUseCase

/**
 * Binding and module lambdas for the DI container; [kind] selects which one runs.
 */
public class KodeinBindingsLambda(
    val kind: Int,
) : (Any?) -> Any? {

    /**
     * Each branch casts o1 to the type its kind expects, so a mismatched argument throws
     * ClassCastException.
     */
    override fun invoke(o1: Any?): Any? {
        // Kind 8 returns Unit, while kinds 9 and 12 return the object they fetch or build.
        return when (kind) {
            8 -> {
                // Each Bind passes a null tag and a null override argument, so lookups find these
                // bindings by type alone.
                val builder = o1 as DI.Builder
                // The Database is a singleton in the builder's scope, made by
                // SingletonBindingsLambda 8 on its first lookup and shared after that.
                builder.Bind(generic<Database>(), null, null)
                    .with(Singleton(builder.scope, builder.contextType, false, generic<Database>(), null, true, SingletonBindingsLambda(8) as (NoArgBindingDI<Any>) -> Database))
                // A Provider runs its creator on every lookup, so each request for AnalyticsConfig
                // gets a fresh result from AnalyticsProviderLambda.
                builder.Bind(generic<AnalyticsConfig>(), null, null)
                    .with(Provider(builder.contextType, generic<AnalyticsConfig>(), AnalyticsProviderLambda() as (NoArgBindingDI<Any>) -> AnalyticsConfig))
                // The starter that FlushAnalyticsWorker names is a singleton made by
                // FactoryBindingsLambda 10.
                builder.Bind(generic<FlushAnalyticsWorker.AnalyticsStarter>(), null, null)
                    .with(Singleton(builder.scope, builder.contextType, false, generic<FlushAnalyticsWorker.AnalyticsStarter>(), null, true, FactoryBindingsLambda(10) as (NoArgBindingDI<Any>) -> FlushAnalyticsWorker.AnalyticsStarter))
                builder.Bind(generic<AnalyticsSender>(), null, null)
                    .with(Singleton(builder.scope, builder.contextType, false, generic<AnalyticsSender>(), null, true, RepositoryBindingsLambda(10) as (NoArgBindingDI<Any>) -> AnalyticsSender))
                // What the session listener above records a period's event with (the compiled form's kind 10 reads it as
                // app.service.ServiceDependency, a type that stands nowhere): over the analytics and use-app event repositories.
                builder.Bind(generic<AddUseAppEventUseCase>(), null, null)
                    .with(Singleton(builder.scope, builder.contextType, false, generic<AddUseAppEventUseCase>(), null, true) { AddUseAppEventUseCase(directDI.Instance(generic<AnalyticsRepository>(), null), directDI.Instance(generic<UseAppEventRepository>(), null)) })
                // The first commit's next binding (x8.ReleaseRepository by ManagerBindingsLambda 13) stays in
                // KodeinBindingsLambda.kt: its creator stands nowhere and nothing looks its type up.
                builder.Bind(generic<PendingEventsCountProvider>(), null, null)
                    .with(Singleton(builder.scope, builder.contextType, false, generic<PendingEventsCountProvider>(), null, true, ProviderBindingsLambda(10) as (NoArgBindingDI<Any>) -> PendingEventsCountProvider))
                // This is bound under the EventRepository type but created as EventRepositoryImpl,
                // so a lookup of EventRepository finds it and a lookup of EventRepositoryImpl does
                // not.
                builder.Bind(generic<EventRepository>(), null, null)
                    .with(Singleton(builder.scope, builder.contextType, false, generic<EventRepositoryImpl>(), null, true, ComponentBindingsLambda(15) as (NoArgBindingDI<Any>) -> EventRepositoryImpl))
                // AnalyticsSession is a Provider, so each lookup makes a new one through
                // ModuleBindingsLambda 14.
                builder.Bind(generic<AnalyticsSession>(), null, null)
                    .with(Provider(builder.contextType, generic<AnalyticsSession>(), ModuleBindingsLambda(14) as (NoArgBindingDI<Any>) -> AnalyticsSession))
                // This is the one AnalyticsRepositoryImpl of the container, and the
                // AnalyticsRepository binding that follows hands out this same object.
                builder.Bind(generic<AnalyticsRepositoryImpl>(), null, null)
                    .with(Singleton(builder.scope, builder.contextType, false, generic<AnalyticsRepositoryImpl>(), null, true, ServiceBindingsLambda(9) as (NoArgBindingDI<Any>) -> AnalyticsRepositoryImpl))
                // This Provider's creator is kind 9, so every lookup of AnalyticsRepository asks
                // the container for the AnalyticsRepositoryImpl singleton. Both types therefore
                // resolve to one instance, and the Provider makes nothing new.
                builder.Bind(generic<AnalyticsRepository>(), null, null)
                    .with(Provider(builder.contextType, generic<AnalyticsRepositoryImpl>(), KodeinBindingsLambda(9) as (NoArgBindingDI<Any>) -> AnalyticsRepositoryImpl))
                builder.Bind(generic<UseAppEventRepository>(), null, null)
                    .with(Singleton(builder.scope, builder.contextType, false, generic<UseAppEventRepositoryImpl>(), null, true, SingletonBindingsLambda(9) as (NoArgBindingDI<Any>) -> UseAppEventRepositoryImpl))
                builder.Bind(generic<AnalyticsPreferenceHub>(), null, null)
                    .with(Singleton(builder.scope, builder.contextType, false, generic<AnalyticsPreferenceHub>(), null, true, WorkerBindingsLambda(10) as (NoArgBindingDI<Any>) -> AnalyticsPreferenceHub))
                // The bindings are the effect of kind 8, and its result is only Unit.
                Unit
            }
            9 -> {
                // Kind 9 is the creator behind the AnalyticsRepository provider, and it looks the
                // implementation up by its own type with no tag.
                val di: N2_2 = o1 as DirectDI
                di.directDI.Instance(generic<AnalyticsRepositoryImpl>(), null) as AnalyticsRepositoryImpl
            }
            12 -> {
                // Kind 12 hands the container's DirectDI to AcraConfigLauncher and resolves
                // nothing here itself.
                val di: N2_2 = o1 as DirectDI
                AcraConfigLauncher(di.directDI)
            }
            // The kinds that nothing constructs stand in KodeinBindingsLambdaInternals, out of the build.
            else -> throw IllegalArgumentException("KodeinBindingsLambda kind $kind")
        }
    }
}
