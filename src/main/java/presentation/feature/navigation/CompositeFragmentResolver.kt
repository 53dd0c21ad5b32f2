package presentation.feature.navigation

import androidx.fragment.app.Fragment
import app.di2.Factory
import app.di2.FactoryProvider
import app.model.LoaderScreen
import app.loader.LoaderFragment
import app.splash.SplashScreen
import app.splash.EmptyMarker
import splash.SplashFragment
import splash.error.SplashErrorDialog
import onboarding.OnboardingFragment
import onboarding3.OnboardingScreenLink
import wheel.WheelScreenLink
import app.wheel.WheelFragment
import stage.StageFragment
import app.stage.StageScreenLink
import presentation.feature.failure.ErrorDialogFragment
import app.model.ErrorScreen
import app.album.AlbumFragment
import app.scene.AlbumScene
import presentation.feature.grid.GridFragment
import grid.scene.GridSceneLink
import player.PlayerFragment
import player.screen.PlayerScreenLink
import app.talmeno.TalmeNoFragment
import app.navigation2.TalmeNoScreenLink
import kotlin.reflect.KClass

/**
 * Composite resolver that extends the core FragmentClassResolver
 * with App-specific navigation types.
 */
class CompositeFragmentResolver : Factory<Any?, KClass<out Fragment>?> {
    /**
     * Core mappings are consulted only after every app-specific type has failed to match.
     */
    private val fallbackResolver = FragmentClassResolver()

    /**
     * Returns the Fragment class associated with a route.
     *
     * Local app targets are resolved here; shared/core targets delegate to [FragmentClassResolver].
     */
    override fun create(arg: Any?): KClass<out Fragment>? {
        // App types are checked first, so they win over a core mapping for any object that matches
        // both. Within this when, a supertype placed above its subtype would shadow it. The result
        // is null only when neither resolver knows the argument.
        return when (arg) {
            is LoaderScreen -> LoaderFragment::class
            is SplashScreen -> SplashFragment::class
            is EmptyMarker -> SplashErrorDialog::class
            is OnboardingScreenLink -> OnboardingFragment::class
            is WheelScreenLink -> WheelFragment::class
            is StageScreenLink -> StageFragment::class
            is ErrorScreen -> ErrorDialogFragment::class
            is AlbumScene -> AlbumFragment::class
            is GridSceneLink -> GridFragment::class
            is PlayerScreenLink -> PlayerFragment::class
            is TalmeNoScreenLink -> TalmeNoFragment::class
            else -> fallbackResolver.resolveFragmentClass(arg)
        }
    }
}

/**
 * The navigation host's own fragment factories (NavigationFragment asks them before those that
 * the modules register): the screens that [CompositeFragmentResolver] knows.
 */
class NavigationFragmentFactoryProvider : FactoryProvider<Any, KClass<out Fragment>> {
    private val resolver = CompositeFragmentResolver()

    override val factories: List<Factory<Any, KClass<out Fragment>>> = listOf(Factory { resolver.create(it) })
}
