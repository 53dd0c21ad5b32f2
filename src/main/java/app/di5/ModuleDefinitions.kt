package app.di5

import app.analytics.AnalyticsDispatchFlow
import app.analytics.AnalyticsDispatcher
import app.analytics.AnalyticsFlowCombiner
import app.analytics.AnalyticsFlowSender
import app.analytics.AnalyticsOptOutFlowSender
import app.analytics.AnalyticsReleaseFunction
import app.analytics.AnalyticsRetryPipeline
import app.analytics.AnalyticsSendFlow
import app.analytics.AnalyticsStartFunction
import app.analytics.AnalyticsSubscriptionFlow
import app.analytics.MirrorStatusAnalyticsSender
import app.analytics.OfflineModeClickAnalyticsSender
import app.analytics.OptOutDataFlow
import app.analytics.OptOutErrorHandler
import app.analytics.OptOutParamsFlow
import app.analytics.OptOutSnapshotFlow
import domain.analytics.session.SessionAnalyticsWorker
import app.analytics.PerformanceAnalyticsSender
import app.analytics.PreProcessDataAnalytics
import app.analytics.ProcessedDataAnalyticsFlow
import app.analytics.ReleaseClickAnalyticsFlow
import app.analytics.SendIapProductFlow
import app.analytics.SendPlaybackErrorAnalyticsFunction
import app.analytics.SendWebApiAnalyticsFlow
import app.analytics.StartUpTimeAnalyticsFlow
import app.analytics.StorageLocationAnalyticsFlow
import app.analytics.TombstoneAnalyticsFlow
import app.analytics.variables.CacheRepository
import app.analytics.variables.OnboardingSeenVariable
import app.analytics.variables.SubscriptionCollector
import app.analytics.variables.SubscriptionTypeVariable
import app.di10.KodeinBindingFactory2
import app.di10.ServiceFactory
import app.domain.AnalyticsOptOutState
import app.domain.UserAnalyticsOptOutFlowUseCase
import data.usermodel.repository.AnalyticsConfigRepositoryImpl
import domain.repository.AbTestingRepository
import org.kodein.di.DI
import org.kodein.di.allInstances
import org.kodein.di.bind
import org.kodein.di.bindings.NoArgBindingDI
import org.kodein.di.instance
import org.kodein.di.singleton

/**
 * Module bodies selected by [kind]. 9: "analytics_impl" (imported by DependencyProvider 10, the "analytics" module): one
 * singleton of each analytics sender, flow and processor, in the order of AppModule.bindAnalytics (moved aside in
 * AppModule.kt, written there against another Kodein shape). Creators: the dispatcher kinds that build these classes
 * (KodeinBindingFactory2 4-7, ServiceFactory 6-9), or the class's constructor where the kind that bindAnalytics names
 * builds another version's class (its slot then names the class by its shape: the opt-out state in KodeinBindingsLambda 5's
 * slot, the subscription type processor in ModuleBindings 6's). Senders take the opt-out state, the pre-processor and
 * every AnalyticsTracker. The bindings of the senders that are not built yet, which nothing built reads, stand in
 * ModuleDefinitionsInternals.kt (out of the build) and come back here as their classes join.
 */
class ModuleDefinitions(private val kind: Int) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? = when (kind) {
        9 -> {
            (p1 as DI.Builder).analyticsBindings()
            Unit
        }
        else -> throw IllegalArgumentException("ModuleDefinitions kind $kind")
    }

    @Suppress("UNCHECKED_CAST")
    private fun DI.Builder.analyticsBindings() {
        bind<PreProcessDataAnalytics>() with singleton(creator = KodeinBindingFactory2(4) as NoArgBindingDI<Any>.() -> PreProcessDataAnalytics)
        bind<AnalyticsOptOutState>() with singleton { AnalyticsOptOutState(instance()) }
        bind<UserAnalyticsOptOutFlowUseCase>() with singleton { UserAnalyticsOptOutFlowUseCase(instance()) }
        // The analytics configs (A/B groups) by name, kept in the "analytics_config" store (the name is a choice).
        bind<AbTestingRepository>() with singleton { AnalyticsConfigRepositoryImpl(instance(arg = "analytics_config"), instance()) }
        bind<SubscriptionTypeVariable>() with singleton { SubscriptionTypeVariable(instance()) }
        bind<SubscriptionCollector>() with singleton { SubscriptionCollector(instance()) }
        bind<CacheRepository>() with singleton { CacheRepository(instance(), instance(), instance()) }
        bind<OnboardingSeenVariable>() with singleton(creator = ServiceFactory(9) as NoArgBindingDI<Any>.() -> OnboardingSeenVariable)
        bind<AnalyticsDispatcher>() with singleton { AnalyticsDispatcher(instance(), instance(), allInstances()) }
        bind<AnalyticsStartFunction>() with singleton { AnalyticsStartFunction(instance(), instance(), allInstances()) }
        bind<OptOutParamsFlow>() with singleton { OptOutParamsFlow(instance(), instance(), allInstances()) }
        bind<AnalyticsRetryPipeline>() with singleton { AnalyticsRetryPipeline(instance(), instance(), allInstances()) }
        bind<OptOutDataFlow>() with singleton(creator = ServiceFactory(6) as NoArgBindingDI<Any>.() -> OptOutDataFlow)
        bind<TombstoneAnalyticsFlow>() with singleton { TombstoneAnalyticsFlow(instance(), instance(), allInstances()) }
        bind<StartUpTimeAnalyticsFlow>() with singleton { StartUpTimeAnalyticsFlow(instance(), instance(), allInstances(), instance()) }
        bind<SendIapProductFlow>() with singleton(creator = KodeinBindingFactory2(5) as NoArgBindingDI<Any>.() -> SendIapProductFlow)
        bind<MirrorStatusAnalyticsSender>() with singleton { MirrorStatusAnalyticsSender(instance(), instance(), allInstances()) }
        bind<AnalyticsOptOutFlowSender>() with singleton { AnalyticsOptOutFlowSender(instance(), instance(), allInstances()) }
        bind<AnalyticsSendFlow>() with singleton { AnalyticsSendFlow(instance(), instance(), allInstances()) }
        bind<AnalyticsFlowSender>() with singleton(creator = ServiceFactory(7) as NoArgBindingDI<Any>.() -> AnalyticsFlowSender)
        bind<AnalyticsSubscriptionFlow>() with singleton { AnalyticsSubscriptionFlow(instance(), instance(), allInstances()) }
        bind<OfflineModeClickAnalyticsSender>() with singleton { OfflineModeClickAnalyticsSender(instance(), instance(), allInstances()) }
        bind<StorageLocationAnalyticsFlow>() with singleton { StorageLocationAnalyticsFlow(instance(), instance(), allInstances()) }
        bind<PerformanceAnalyticsSender>() with singleton { PerformanceAnalyticsSender(instance(), instance(), allInstances()) }
        bind<AnalyticsReleaseFunction>() with singleton(creator = KodeinBindingFactory2(6) as NoArgBindingDI<Any>.() -> AnalyticsReleaseFunction)
        bind<AnalyticsFlowCombiner>() with singleton { AnalyticsFlowCombiner(instance(), instance(), allInstances()) }
        bind<SendPlaybackErrorAnalyticsFunction>() with singleton { SendPlaybackErrorAnalyticsFunction(instance(), instance(), allInstances()) }
        bind<ReleaseClickAnalyticsFlow>() with singleton(creator = ServiceFactory(8) as NoArgBindingDI<Any>.() -> ReleaseClickAnalyticsFlow)
        bind<OptOutSnapshotFlow>() with singleton { OptOutSnapshotFlow(instance(), instance(), allInstances()) }
        // Flushes the session's network counters through OptOutSnapshotFlow when the process scope ends (a Converter).
        bind<SessionAnalyticsWorker>() with singleton { SessionAnalyticsWorker(instance(), instance()) }
        bind<OptOutErrorHandler>() with singleton(creator = KodeinBindingFactory2(7) as NoArgBindingDI<Any>.() -> OptOutErrorHandler)
        bind<SendWebApiAnalyticsFlow>() with singleton { SendWebApiAnalyticsFlow(instance(), instance(), allInstances()) }
        // The screen-shown (ui.DispatchFunction 3) and screen-exit (app.bookmark.sync.SwitchLambda 2) sends.
        bind<AnalyticsDispatchFlow>() with singleton { AnalyticsDispatchFlow(instance(), instance(), allInstances()) }
        bind<ProcessedDataAnalyticsFlow>() with singleton { ProcessedDataAnalyticsFlow(instance(), instance(), allInstances()) }
    }
}
