package app.di10

import org.kodein.di.DirectDI
import org.kodein.di.bindings.BindingDI
import org.kodein.di.bindings.NoArgBindingDI
import org.kodein.di.bindings.Singleton
import app.di.BindingLambdas
import plurals.PluralRulesProvider
import org.kodein.di.DI
import org.kodein.type.generic
import plurals.IcuPluralRulesProvider

/**
 * Creators for the DI bindings, chosen by [factoryIndex].
 */
class KodeinBindingFactory(val factoryIndex: Int) : (Any?) -> Any? {
    /**
     * Each index picks one creator. Each branch casts the argument to the type it expects, so
     * pairing an index with the wrong argument throws ClassCastException.
     */
    override fun invoke(o: Any?): Any? = when (factoryIndex) {

        14 -> {
            val binding = o as DirectDI
            val upstreamFactory: androidx.media3.datasource.DataSource.Factory =
                binding.directDI.Instance(generic<androidx.media3.datasource.DataSource.Factory>(), "exoplayer::data_source::cache")
            val cacheFactory = androidx.media3.datasource.cache.CacheDataSource.Factory()
            cacheFactory.setCache(binding.directDI.Instance(generic<androidx.media3.datasource.cache.Cache>(), null))
            cacheFactory.setUpstreamDataSourceFactory(upstreamFactory)
            // The factory is returned only after both fields are assigned.
            cacheFactory
        }

        18 -> {
            val builder = o as DI.Builder
            val binder = builder.Bind(generic<PluralRulesProvider>(), null, null)
            val creator = BindingLambdas(23)
            // Synchronized singleton in the builder's scope and context type.
            binder.with(
                Singleton(
                    builder.scope,
                    builder.contextType,
                    false,
                    generic<IcuPluralRulesProvider>(),
                    null,
                    true,
                    creator as (NoArgBindingDI<Any>) -> IcuPluralRulesProvider
                )
            )
            // This branch registers a binding on the builder rather than returning an instance, so
            // its result is Unit.
            Unit
        }
        // The kinds that nothing constructs stand in KodeinBindingFactoryInternals, out of the build.
        else -> throw IllegalArgumentException("KodeinBindingFactory kind $factoryIndex")
    }
}
