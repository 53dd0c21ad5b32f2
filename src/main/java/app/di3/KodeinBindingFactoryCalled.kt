package app.di3

import android.content.Context
import app.domain.DeviceClassFlowUseCase
import app.player.ExoPlayerPoolAllocator
import app.search.recents.RecentSearchSuggestionsProvider
import serialization.JsonMode as SerializerContext
import app.cache.query.NestedSearchSource
import serialization.Serializer
import app.startup.CacheFactory
import app.variable.VariableScope
import predicate.NameRewriter as SerializerCacheImpl
import app.variable.impl.VariableScopeImpl
import org.kodein.di.DI
import domain.repository.StoreFlows
import domain.usecase.CrashReportingConfigUseCase
import galtevio.ResourcesFlow
import org.kodein.di.bind
import org.kodein.di.bindings.NoArgBindingDI
import org.kodein.di.instance
import org.kodein.di.singleton
import predicate.Rewriter as SerializerCache

/** Kodein binding, module and client plugin lambdas, selected by [index]. */
internal class KodeinBindingFactory(private val index: Int) : (Any?) -> Any? {
    /**
     * Each index expects its own receiver type, and a mismatch throws ClassCastException.
     */
    override operator fun invoke(receiver: Any?): Any? = when (index) {
        4 -> (receiver as NoArgBindingDI<*>).crashReportingConfigUseCase()
        14 -> (receiver as DI.Builder).variableBindings()
        15 -> (receiver as NoArgBindingDI<*>).exoPlayerPoolAllocator()
        16 -> (receiver as DI.Builder).importIdModule()
        19 -> (receiver as NoArgBindingDI<*>).recentSearchSuggestionsProvider()
        20 -> (receiver as NoArgBindingDI<*>).serializer()
        23 -> (receiver as DI.Builder).startupBindings()
        // The other kinds are called nowhere: they stand in KodeinBindingFactoryInternals, which stays out of the build.
        else -> throw IllegalArgumentException("KodeinBindingFactory index $index")
    }

    private fun DI.Builder.variableBindings() {
        // Each singleton is built once per container, on first retrieval. The casts are unchecked,
        // so the lambda's real result must be the named implementation.
        bind<VariableScope>() with singleton(creator = ModuleLambdas(16) as NoArgBindingDI<Any>.() -> VariableScopeImpl)
        bind<SerializerCache>() with singleton(creator = BindingLambdas(17) as NoArgBindingDI<Any>.() -> SerializerCacheImpl)
    }
    private fun NoArgBindingDI<*>.crashReportingConfigUseCase() = CrashReportingConfigUseCase(instance<StoreFlows>(), instance<ResourcesFlow>())
    private fun NoArgBindingDI<*>.exoPlayerPoolAllocator() = ExoPlayerPoolAllocator(instance<Context>(), instance<DeviceClassFlowUseCase>())
    /**
     * With allowOverride = false, the imported bindings cannot replace ones already bound. Kodein
     * rejects importing the same named module twice.
     */
    private fun DI.Builder.importIdModule() = import(DI.Module("idModule_impl", init = ModuleLambdas(18) as DI.Builder.() -> Unit), allowOverride = false)
    private fun NoArgBindingDI<*>.recentSearchSuggestionsProvider() = RecentSearchSuggestionsProvider(instance<NestedSearchSource>())
    /**
     * Serializer comes from a binding that takes a SerializerContext argument, and that argument
     * is itself resolved from the container.
     */
    private fun NoArgBindingDI<*>.serializer() = instance<SerializerContext, Serializer>(arg = instance<SerializerContext>())
    private fun DI.Builder.startupBindings() {
        // overrides = true replaces the CacheFactory that "obvetix" binds (its default), so the
        // surrounding container must permit overriding. The untagged KeyValueStore factory over this
        // CacheFactory is obvetix's (BindingLambda 0).
        bind<CacheFactory>(overrides = true) with singleton(creator = ModuleLambdas(27) as NoArgBindingDI<Any>.() -> CacheFactory)
    }
}
