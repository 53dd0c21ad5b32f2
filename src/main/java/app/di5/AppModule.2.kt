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
import app.analytics.ButtonClickAnalyticsFlow
import app.analytics.CacheSizeAnalyticsFlow
import app.analytics.GenericAnalyticsFlow
import app.analytics.MirrorStatusAnalyticsSender
import app.analytics.OfflineModeClickAnalyticsSender
import app.analytics.OptOutDataFlow
import app.analytics.OptOutErrorHandler
import app.analytics.OptOutFlowMapper
import app.analytics.OptOutParamsFlow
import app.analytics.OptOutSnapshotFlow
import app.analytics.PerformanceAnalyticsSender
import app.analytics.PreProcessDataAnalytics
import app.analytics.ProcessedDataAnalyticsFlow
import app.analytics.ReleaseClickAnalyticsFlow
import app.analytics.ScrollEventAnalyticsFlow
import app.analytics.SendButtonClickAnalytics
import app.analytics.SendIapProductFlow
import app.analytics.SendPlaybackErrorAnalyticsFunction
import app.analytics.SendReleaseBookmarkClickAnalytics
import app.analytics.SendWebApiAnalyticsFlow
import app.analytics.SimpleAnalyticsFlow
import app.analytics.StartUpTimeAnalyticsFlow
import app.analytics.StorageLocationAnalyticsFlow
import app.analytics.TombstoneAnalyticsFlow
import app.analytics.TombstoneSendFactory
import binding.Binding
import app.di10.BindingProvider
import app.di10.KodeinBindingFactory
import app.di10.KodeinBindingFactory2
import app.di10.ModuleBindings
import app.di10.PackListFactory
import app.di10.ServiceFactory
import app.content.BindingFactory
import core.Completion
import data.asset_delivery_play.util.KodeinBindingsLambda
import functions.Invokable
import org.kodein.type.generic
import app.types.DiAware
import app.analytics.variables.CacheRepository
import app.analytics.variables.LocalCacheSource
import app.analytics.variables.OnboardingSeenVariable
import variables.SubscriptionCollector

/**
 * An Invokable that carries only an integer index. bindAnalytics passes AppModule(10) through
 * AppModule(13) as binding factories, so one class serves several bound types, and those instances
 * differ only by index.
 */
class AppModule(@JvmField val index: Int) : Invokable {

    companion object {
        // Registers the analytics singletons in the module being built.
        @JvmStatic
        private fun bindAnalytics(receiver: Any?): Completion {
            // The receiver arrives untyped, so this cast throws if it is null or not a
            // DiAware.ModuleBuilder. It runs before any bind call, so a wrong receiver leaves the
            // module with no analytics bindings at all rather than only some of them.
            val builder = receiver as DiAware.ModuleBuilder
            // Every binding below has the same shape: the builder's own scope() and contextType(),
            // the same false, null and true arguments, and a factory built as a class plus an
            // integer. Adding a type means copying this shape with a new factory and index, not
            // changing the shared arguments.
            builder.bind(generic<PreProcessDataAnalytics>(), null, null)
                .with(Binding(builder.scope(), builder.contextType(), false, generic<PreProcessDataAnalytics>(), null, true, KodeinBindingFactory2(4)))
            builder.bind(generic<PreProcessDataAnalytics.OfflineModeProcessor>(), null, null)
                .with(Binding(builder.scope(), builder.contextType(), false, generic<PreProcessDataAnalytics.OfflineModeProcessor>(), null, true, KodeinBindingsLambda(5)))
            builder.bind(generic<LocalCacheSource>(), null, null)
                .with(Binding(builder.scope(), builder.contextType(), false, generic<LocalCacheSource>(), null, true, ModuleBindings(6)))
            builder.bind(generic<SubscriptionCollector>(), null, null)
                .with(Binding(builder.scope(), builder.contextType(), false, generic<SubscriptionCollector>(), null, true, PackListFactory(9)))
            builder.bind(generic<CacheRepository>(), null, null)
                .with(Binding(builder.scope(), builder.contextType(), false, generic<CacheRepository>(), null, true, BindingFactory(9)))
            builder.bind(generic<OnboardingSeenVariable>(), null, null)
                .with(Binding(builder.scope(), builder.contextType(), false, generic<OnboardingSeenVariable>(), null, true, ServiceFactory(9)))
            builder.bind(generic<AnalyticsDispatcher>(), null, null)
                .with(Binding(builder.scope(), builder.contextType(), false, generic<AnalyticsDispatcher>(), null, true, BindingProvider(12)))
            builder.bind(generic<AnalyticsStartFunction>(), null, null)
                .with(Binding(builder.scope(), builder.contextType(), false, generic<AnalyticsStartFunction>(), null, true, KodeinBindingFactory(9)))
            builder.bind(generic<SendButtonClickAnalytics>(), null, null)
                .with(Binding(builder.scope(), builder.contextType(), false, generic<SendButtonClickAnalytics>(), null, true, DependencyProvider(14)))
            builder.bind(generic<ButtonClickAnalyticsFlow>(), null, null)
                .with(Binding(builder.scope(), builder.contextType(), false, generic<ButtonClickAnalyticsFlow>(), null, true, AppModule(13)))
            builder.bind(generic<CacheSizeAnalyticsFlow>(), null, null)
                .with(Binding(builder.scope(), builder.contextType(), false, generic<CacheSizeAnalyticsFlow>(), null, true, KodeinBindingsLambda(4)))
            builder.bind(generic<GenericAnalyticsFlow>(), null, null)
                .with(Binding(builder.scope(), builder.contextType(), false, generic<GenericAnalyticsFlow>(), null, true, ModuleBindings(4)))
            builder.bind(generic<OptOutParamsFlow>(), null, null)
                .with(Binding(builder.scope(), builder.contextType(), false, generic<OptOutParamsFlow>(), null, true, PackListFactory(6)))
            builder.bind(generic<AnalyticsRetryPipeline>(), null, null)
                .with(Binding(builder.scope(), builder.contextType(), false, generic<AnalyticsRetryPipeline>(), null, true, BindingFactory(6)))
            builder.bind(generic<OptOutDataFlow>(), null, null)
                .with(Binding(builder.scope(), builder.contextType(), false, generic<OptOutDataFlow>(), null, true, ServiceFactory(6)))
            builder.bind(generic<OptOutFlowMapper>(), null, null)
                .with(Binding(builder.scope(), builder.contextType(), false, generic<OptOutFlowMapper>(), null, true, BindingProvider(9)))
            builder.bind(generic<AnalyticsDispatchFlow>(), null, null)
                .with(Binding(builder.scope(), builder.contextType(), false, generic<AnalyticsDispatchFlow>(), null, true, KodeinBindingFactory(6)))
            builder.bind(generic<TombstoneAnalyticsFlow>(), null, null)
                .with(Binding(builder.scope(), builder.contextType(), false, generic<TombstoneAnalyticsFlow>(), null, true, DependencyProvider(11)))
            builder.bind(generic<StartUpTimeAnalyticsFlow>(), null, null)
                .with(Binding(builder.scope(), builder.contextType(), false, generic<StartUpTimeAnalyticsFlow>(), null, true, AppModule(10)))
            builder.bind(generic<SendIapProductFlow>(), null, null)
                .with(Binding(builder.scope(), builder.contextType(), false, generic<SendIapProductFlow>(), null, true, KodeinBindingFactory2(5)))
            builder.bind(generic<MirrorStatusAnalyticsSender>(), null, null)
                .with(Binding(builder.scope(), builder.contextType(), false, generic<MirrorStatusAnalyticsSender>(), null, true, ModuleBindings(5)))
            builder.bind(generic<AnalyticsOptOutFlowSender>(), null, null)
                .with(Binding(builder.scope(), builder.contextType(), false, generic<AnalyticsOptOutFlowSender>(), null, true, PackListFactory(7)))
            builder.bind(generic<AnalyticsSendFlow>(), null, null)
                .with(Binding(builder.scope(), builder.contextType(), false, generic<AnalyticsSendFlow>(), null, true, BindingFactory(7)))
            builder.bind(generic<AnalyticsFlowSender>(), null, null)
                .with(Binding(builder.scope(), builder.contextType(), false, generic<AnalyticsFlowSender>(), null, true, ServiceFactory(7)))
            builder.bind(generic<AnalyticsSubscriptionFlow>(), null, null)
                .with(Binding(builder.scope(), builder.contextType(), false, generic<AnalyticsSubscriptionFlow>(), null, true, BindingProvider(10)))
            builder.bind(generic<OfflineModeClickAnalyticsSender>(), null, null)
                .with(Binding(builder.scope(), builder.contextType(), false, generic<OfflineModeClickAnalyticsSender>(), null, true, KodeinBindingFactory(7)))
            builder.bind(generic<StorageLocationAnalyticsFlow>(), null, null)
                .with(Binding(builder.scope(), builder.contextType(), false, generic<StorageLocationAnalyticsFlow>(), null, true, DependencyProvider(12)))
            builder.bind(generic<PerformanceAnalyticsSender>(), null, null)
                .with(Binding(builder.scope(), builder.contextType(), false, generic<PerformanceAnalyticsSender>(), null, true, AppModule(11)))
            builder.bind(generic<AnalyticsReleaseFunction>(), null, null)
                .with(Binding(builder.scope(), builder.contextType(), false, generic<AnalyticsReleaseFunction>(), null, true, KodeinBindingFactory2(6)))
            builder.bind(generic<AnalyticsFlowCombiner>(), null, null)
                .with(Binding(builder.scope(), builder.contextType(), false, generic<AnalyticsFlowCombiner>(), null, true, KodeinBindingsLambda(6)))
            builder.bind(generic<SendPlaybackErrorAnalyticsFunction>(), null, null)
                .with(Binding(builder.scope(), builder.contextType(), false, generic<SendPlaybackErrorAnalyticsFunction>(), null, true, PackListFactory(8)))
            builder.bind(generic<SendReleaseBookmarkClickAnalytics>(), null, null)
                .with(Binding(builder.scope(), builder.contextType(), false, generic<SendReleaseBookmarkClickAnalytics>(), null, true, BindingFactory(8)))
            builder.bind(generic<ReleaseClickAnalyticsFlow>(), null, null)
                .with(Binding(builder.scope(), builder.contextType(), false, generic<ReleaseClickAnalyticsFlow>(), null, true, ServiceFactory(8)))
            builder.bind(generic<SimpleAnalyticsFlow>(), null, null)
                .with(Binding(builder.scope(), builder.contextType(), false, generic<SimpleAnalyticsFlow>(), null, true, BindingProvider(11)))
            builder.bind(generic<ProcessedDataAnalyticsFlow>(), null, null)
                .with(Binding(builder.scope(), builder.contextType(), false, generic<ProcessedDataAnalyticsFlow>(), null, true, KodeinBindingFactory(8)))
            builder.bind(generic<ScrollEventAnalyticsFlow>(), null, null)
                .with(Binding(builder.scope(), builder.contextType(), false, generic<ScrollEventAnalyticsFlow>(), null, true, DependencyProvider(13)))
            builder.bind(generic<OptOutSnapshotFlow>(), null, null)
                .with(Binding(builder.scope(), builder.contextType(), false, generic<OptOutSnapshotFlow>(), null, true, AppModule(12)))
            builder.bind(generic<OptOutErrorHandler>(), null, null)
                .with(Binding(builder.scope(), builder.contextType(), false, generic<OptOutErrorHandler>(), null, true, KodeinBindingFactory2(7)))
            builder.bind(generic<TombstoneSendFactory>(), null, null)
                .with(Binding(builder.scope(), builder.contextType(), false, generic<TombstoneSendFactory>(), null, true, KodeinBindingsLambda(7)))
            builder.bind(generic<SendWebApiAnalyticsFlow>(), null, null)
                .with(Binding(builder.scope(), builder.contextType(), false, generic<SendWebApiAnalyticsFlow>(), null, true, ModuleBindings(7)))
            // This is the same Completion object whichever bindings were made. A failure in any
            // bind call propagates as an exception instead of being reported through this value.
            return Completion
        }
    }
}
