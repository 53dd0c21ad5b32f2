/*
 * Lazily produces one value per instance from the object held in target, chosen by the variant
 * number. Each variant casts target to the type it expects and then reads, builds or triggers
 * something from it, so a mismatched target fails with a ClassCastException only when invoke runs.
 * Variants 12 and 13 run side effects and return Unit. Any variant not matched, including negative
 * ones, falls through to the single-item list of the menu's selected entry.
 */
package app.network

import android.app.Application
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import databinding.UnityOverlayBinding
import app.cache.DiskCache
import eu.calmenix.mediabox.unity.activity.UnityActivity
import fragmentfactory.CompositeFragmentFactory
import fragmentfactory.FactoryTag
import app.fragment.FragmentFactoryProvider
import fragmentfactory.wrapFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import menu.MenuScreen
import okio.Path.Companion.toOkioPath
import org.kodein.di.direct
import org.kodein.di.instance
import overlay.OverlayFragment
import app.talmeno.TalmeNoViewModelImpl
import player.ModelFragmentMapper
import player.PlayerFragment
import presentation.core.fragment.BaseFragment
import presentation.feature.common.cutout.CutoutProviderView
import presentation.feature.navigation.ConditionalNavigation
import presentation.feature.navigation.NavigationCondition
import presentation.feature.navigation.NavigationOp
import presentation.feature.stage.widget.StageSectorImageView
import presentation.widget.LinkImageButtonView
import presentation.widget.transition.TransitionView
import screen.ScreenViewModel
import app.settings2.SettingsFlowMapper
import store.StoreOwner
import app.core.ImageLoaderProvider

internal class DependencyFactory(
    val target: Any,
    val variant: Int,
) : () -> Any? {

    override fun invoke(): Any? {
        return when (variant) {
            0 -> (target as ImageLoaderProvider).get()

            1 -> {
                val context = target as Application
                val builder = DiskCache.Builder()
                // The cache sits in a subdirectory of the app cache dir. The byte cap 52428800 is
                // 50 × 1024 × 1024, that is, 50 MiB.
                builder.directory = context.cacheDir.resolve("wb_coil_cache/").toOkioPath()
                builder.maxSizePercent = 0.0
                builder.maxSizeBytes = 52428800L
                builder.build()
            }

            2 -> (target as StoreOwner).store.value

            3 -> {
                val activity = target as UnityActivity
                val container: ViewGroup = activity.overlayContainer
                val view = activity.layoutInflater.inflate(2131624276, container, false)
                container.addView(view)
                // missingId is set to each child's ID just before that child is looked up, so a
                // null lookup leaves it naming that child. For example, a missing title leaves it
                // at 2131427923.
                var missingId = 2131427577
                val linkButton = ViewBindings.findChildViewById<LinkImageButtonView>(view, 2131427577)
                if (linkButton != null) {
                    missingId = 2131427637
                    if (ViewBindings.findChildViewById<CutoutProviderView>(view, 2131427637) != null) {
                        missingId = 2131427923
                        val titleView = ViewBindings.findChildViewById<TextView>(view, 2131427923)
                        if (titleView != null) {
                            missingId = 2131428215
                            if (ViewBindings.findChildViewById<View>(view, 2131428215) != null) {
                                missingId = 2131428523
                                val transitionView = ViewBindings.findChildViewById<TransitionView>(view, 2131428523)
                                if (transitionView != null) {
                                    // The cutout provider and the plain View must both exist, but
                                    // neither is passed to the binding.
                                    return UnityOverlayBinding(
                                        view as ConstraintLayout,
                                        linkButton,
                                        titleView,
                                        transitionView,
                                    )
                                }
                            }
                        }
                    }
                }
                // Reached only when some lookup returned null. getResourceName turns the stored ID
                // into its resource name for the message.
                throw NullPointerException(
                    "Missing required view with ID: " + view.resources.getResourceName(missingId)
                )
            }

            4 -> Dispatchers.IO

            5 -> (target as BaseFragment).navExtras

            6 -> (target as ScreenViewModel.State).content

            7 -> {
                val viewModel = target as TalmeNoViewModelImpl
                val navigator = viewModel.navigator
                val loader = TalmeNoViewModelImpl.CoreNavigationLoader(null, viewModel)
                NavigationOp.Deferred(
                    ConditionalNavigation(null, loader, navigator, NavigationCondition.Always)
                )
            }

            8 -> (target as BaseFragment).navArgument

            9 -> {
                // The unchecked cast assumes target is a no-argument function returning a Flow. It
                // is called immediately, and its flow is wrapped for settings.
                @Suppress("UNCHECKED_CAST")
                val flow = (target as () -> Flow<*>).invoke()
                SettingsFlowMapper(flow)
            }

            // Returns the same property as variant 8.
            10 -> (target as BaseFragment).navArgument

            11 -> {
                val fragment = target as PlayerFragment
                // Starts from a composite holding only ModelFragmentMapper, then wraps it once per
                // provider from the player-tagged DI list, in list order. The last provider ends
                // up outermost: providers [A, B] give wrapFactory(B, wrapFactory(A, base)).
                var factory = CompositeFragmentFactory(listOf(ModelFragmentMapper()))
                val providers = fragment.di.direct.instance<ArrayList<FragmentFactoryProvider>>(
                    tag = FactoryTag.FRAGMENT_FACTORY_PROVIDER_PLAYER
                )
                for (provider in providers) {
                    factory = wrapFactory(provider, factory)
                }
                factory
            }

            12 -> {
                (target as StageSectorImageView).binding.previewStaticView.visibility = View.INVISIBLE
                // invoke must return a value, so the side-effect variants yield Unit.
                Unit
            }

            13 -> {
                (target as OverlayFragment).viewModel.close()
                Unit
            }

            else -> listOf((target as MenuScreen).selectedEntry)
        }
    }
}
