package app.di3

import android.util.Log
import androidx.media3.exoplayer.ExoPlayer
import org.kodein.type.generic
import player.PlayerController
import playerconfig.PlayerConfig
import playerui.PlayerUiController
import search.SearchRepository
import searchimpl.SearchRepositoryImpl

// Kodein binding, module and helper lambdas, selected by [index].
class KodeinBindings(val index: Int) : (Any?) -> Any? {
    /**
     * Each branch casts p1 to the type its index expects, so a mismatched argument throws
     * ClassCastException. Any index outside 0 to 28 falls to the else branch.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any? {
        return when (index) {
            13 -> { val b = p1 as org.kodein.di.DI.Builder
                val exoPlayerBinder = b.k(generic<ExoPlayer>(), null, null)
                val exoPlayerFactory = PlayerFactoryLambdas(4)
                // Unlike the controller bindings below, this binding is keyed by an argument type,
                // PlayerConfig, as well as by ExoPlayer.
                exoPlayerBinder.a(Ie.l_2(b.a(), generic<PlayerConfig>(), generic<ExoPlayer>(), exoPlayerFactory))

                val controllerBinder = b.k(generic<PlayerController>(), null, null)
                val controllerCreator = MediaBindingLambdas(15)
                controllerBinder.a(Ie.C_2(b.b(), b.a(), false, generic<PlayerController>(), null, true, controllerCreator))

                val uiBinder = b.k(generic<PlayerUiController>(), null, null)
                val uiCreator = ServiceBindingLambdas(17)
                uiBinder.a(Ie.C_2(b.b(), b.a(), false, generic<PlayerUiController>(), null, true, uiCreator))
                Unit
            }
            16 -> { val b = p1 as org.kodein.di.DI.Builder
                // The log line is written each time this module block runs, before the
                // implementation module is imported.
                Log.i("WebArchiveDI", "Injecting Web Archive dependencies...")
                b.c(org.kodein.di.DI.Module("webArchiveModule_impl", ModuleBindingLambdas(19)), false)
                Unit }
            24 -> { val b = p1 as org.kodein.di.DI.Builder
                val searchBinder = b.k(generic<SearchRepository>(), null, null)
                val searchCreator = ModuleBindingLambdas(26)
                // The key is SearchRepository, while the declared type is SearchRepositoryImpl.
                searchBinder.a(Ie.C_2(b.b(), b.a(), false, generic<SearchRepositoryImpl>(), null, true, searchCreator))
                Unit }
            // The other kinds are called nowhere: they stand in KodeinBindingsInternals, which stays out of the build.
            else -> throw IllegalArgumentException("KodeinBindings index $index")
        }
    }
}
