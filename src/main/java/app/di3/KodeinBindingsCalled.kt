package app.di3

import android.util.Log
import androidx.media3.exoplayer.ExoPlayer
import app.cache.query.SearchSource
import app.di3.KodeinBindingFactory as MediaBindingLambdas
import app.player.ExoPlayerPoolAllocator
import app.pool2.DynamicPool
import app.search.recents.RecentSearchHitsProvider
import exoplayer.config.ExoPlayerConfiguration
import org.kodein.di.bind
import org.kodein.di.bindings.BindingDI
import org.kodein.di.bindings.NoArgBindingDI
import org.kodein.di.factory
import org.kodein.di.instance
import org.kodein.di.singleton

// Kodein binding, module and helper lambdas, selected by [index].
class KodeinBindings(val index: Int) : (Any?) -> Any? {
    /**
     * Each branch casts p1 to the type its index expects, so a mismatched argument throws
     * ClassCastException.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any? {
        return when (index) {
            13 -> { val b = p1 as org.kodein.di.DI.Builder
                // Unlike the pool bindings below, this binding is keyed by an argument type,
                // ExoPlayerConfiguration, as well as by ExoPlayer.
                b.bind<ExoPlayer>() with b.factory(PlayerFactoryLambdas(4) as BindingDI<Any>.(ExoPlayerConfiguration) -> ExoPlayer)
                b.bind<ExoPlayerPoolAllocator>() with b.singleton(creator = MediaBindingLambdas(15) as NoArgBindingDI<Any>.() -> ExoPlayerPoolAllocator)
                b.bind<DynamicPool<ExoPlayer>>() with b.singleton(creator = ServiceBindingLambdas(17) as NoArgBindingDI<Any>.() -> DynamicPool<ExoPlayer>)
                Unit
            }
            // "inAppPurchaseModule" (the billing module's, animation.LambdaDispatcher kind 8).
            14 -> { val b = p1 as org.kodein.di.DI.Builder
                b.import(org.kodein.di.DI.Module("inAppPurchaseModule_impl", init = ModuleBindingLambdas(16) as org.kodein.di.DI.Builder.() -> Unit), false)
                Unit
            }
            16 -> { val b = p1 as org.kodein.di.DI.Builder
                // The log line is written each time this module block runs, before the
                // implementation module is imported.
                Log.i("WebArchiveDI", "Injecting Web Archive dependencies...")
                b.import(org.kodein.di.DI.Module("webArchiveModule_impl", init = ModuleBindingLambdas(19) as org.kodein.di.DI.Builder.() -> Unit), false)
                Unit }
            // The search module's recent hits: SearchSource is RecentQueriesStore on the
            // "recent_search_hit" store (DiBindingLambda 17).
            24 -> RecentSearchHitsProvider((p1 as NoArgBindingDI<*>).instance<SearchSource>())
            // The other kinds are called nowhere: they stand in KodeinBindingsInternals, which stays out of the build.
            else -> throw IllegalArgumentException("KodeinBindings index $index")
        }
    }
}
