/*
 * Hosts the app's screen navigation. Its DI container builds the navigation view model and exposes
 * it as the NavigationController and as the source of the message hub. It also supplies the
 * fragment factories for child screens. Once the view exists, it collects back stacks from the
 * view model, decides for each one whether a pop or append animation should play, waits for that
 * animation, then submits the newest back stack to the child fragment manager and finishes the
 * transition. Pause and resume times tell the view model how long the screen was away, and a
 * companion helper finds the transition state for fragments nested under this one.
 */
package presentation.feature.navigation

import androidx.annotation.Keep
import androidx.fragment.app.Fragment
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import app.content2.AssetsSupplier
import arrow.core.partially1
import app.di2.FactoryProvider as FragmentFactoryProvider
import app.di2.PaywallLinkKey as DiTag
import app.di2.openUrl
import core.ProviderList
import core.combineProviders
import app.di2.statefulViewModel
import app.di2.viewModel
import databinding.FragmentNavigationBinding
import deeplink2.DeeplinkManager
import deeplink2.DeeplinkNavigation
import domain.repository.FlowProvider
import domain.repository.StoreFlows
import domain.usecase.media.ReleaseStateFlowUseCase
import flows.collectLatestWhileStarted
import gartalio.web.GartaLioWebHandler
import pelvorix.asset.serialization.collectWhileStarted
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.emptyFlow
import app.flow3.LogCategory
import app.flow3.logInfo as log
import model.InstantNavArgument
import navigation.BackStack
import navigation.NavigationStateParcelable
import navstate.BaseSwitchMode
import org.kodein.di.DI
import org.kodein.di.allInstances
import org.kodein.di.bind
import org.kodein.di.direct
import org.kodein.di.instance
import org.kodein.di.provider
import org.kodein.di.singleton
import org.kodein.di.bindings.NoArgBindingDI
import presentation.widget.transition.TransitionState
import presentation.widget.transition.TransitionStateOwner
import screenmodel.getScreenModelIo
import kotlin.reflect.KClass

@Keep
class NavigationFragment : BindingFragment<FragmentNavigationBinding>(), TransitionStateOwner {

    /**
     * The container extends the parent DI with allowSilentOverride, so a binding declared here may
     * replace a parent binding of the same type without an error.
     */
    override val di: DI by DI.lazy(allowSilentOverride = true) {
        extend(super.di)
        // If the saved state is not a NavigationStateParcelable, the as? cast passes null and the
        // view model starts without restored navigation state.
        statefulViewModel<NavigationViewModel, NavigationCoreViewModel> { savedState, _ ->
            val screenModelIo = ::getScreenModelIo.partially1(instance())
            // The first-screen lambda folds the loader result and rethrows its failure, so a
            // failed load throws when the view model first asks for its screen.
            val loaderScreenIo: AssetsSupplier = instance()
            NavigationCoreViewModel(
                instance(),
                // the first screen is the launch link's loader screen's launch screen
                { screenModelIo(loaderScreenIo().fold({ throw it }, { it.launchScreenLink }), NavigationEvent.NavigationOptions())() },
                screenModelIo,
                emptyFlow(),
                savedState as? NavigationStateParcelable,
                instance<DeeplinkManager>().deeplinks(),
                DeeplinkNavigation(
                    instance<StoreFlows>().patternsFor(instance<FlowProvider>().deepLinkingIndexLink()),
                    instance<ReleaseStateFlowUseCase>().releases,
                    instance(tag = DiTag.GET_PLAYER_SCREEN_LINK),
                    instance(tag = DiTag.GET_PAYWALL_SCREEN_LINK),
                ),
                instance(tag = DiTag.GET_GATE_SCREEN_LINK),
            )
        }
        // Each lookup goes through the fragment's viewModel() delegate, like navViewModel, rather
        // than constructing a view model of its own.
        bind<NavigationController>() with provider {
            val vm: NavigationViewModel by this@NavigationFragment.viewModel()
            vm
        }
        // The screens' messages (results, the web pages' confirmations) go through the host's message hub.
        bind<MessageHub>() with provider {
            // The cast matches the statefulViewModel binding above, which creates a
            // NavigationCoreViewModel; any other NavigationViewModel would throw here.
            val vm: NavigationViewModel by this@NavigationFragment.viewModel()
            (vm as NavigationCoreViewModel).messageHub
        }
        // The web pages' gate API (window.MEDIABOX_PARENTAL_GATE_API) opens the gate through that hub.
        bind<GartaLioWebHandler.GartaLioWebHandlerFactory>() with singleton { GartaLioWebHandler.GartaLioWebHandlerFactory(directDI) }
        // The in-app purchase API (window.MEDIABOX_PURCHASE_IAP_API) also sends its gate request through that hub.
        bind<web.purchase.EvmeZaIapPlugin.EvmeZaIapPluginFactory>() with singleton(
            creator = app.di3.DiBindingLambda(15) as NoArgBindingDI<Any>.() -> web.purchase.EvmeZaIapPlugin.EvmeZaIapPluginFactory
        )
    }

    override val navViewModel: NavigationViewModel by viewModel()

    /**
     * The list always holds at least the local provider, so reduce never runs on an empty list;
     * each registered provider is combined with the accumulated one.
     */
    override val fragmentFactoryProvider: FragmentFactoryProvider<Any, KClass<out Fragment>> by lazy {
        // the local provider comes first, then all providers registered for navigation
        (
            ProviderList(listOf(NavigationFragmentFactoryProvider())) +
                di.direct.allInstances<FragmentFactoryProvider<Any, KClass<out Fragment>>>(
                    tag = DiTag.FRAGMENT_FACTORY_PROVIDER_NAVIGATION,
                )
            )
            .reduce { acc, provider -> combineProviders(provider, acc) }
    }

    override val viewBindingFactory: (LayoutInflater, ViewGroup?, Boolean) -> FragmentNavigationBinding
        get() = FragmentNavigationBinding::inflate

    /**
     * -1 means the fragment has not been paused yet, so the first onResume reports nothing to the
     * view model.
     */
    private var lastOnPauseTimestamp: Long = -1L

    override val transitionState: TransitionState?
        get() = viewBinding.transitionView.getState()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        log(LogCategory.NAVIGATION, "Created the navigation fragment; saved_state=$savedInstanceState")
    }

    override fun onPause() {
        super.onPause()
        resetLastOnPauseTimestamp()
    }

    override fun onResume() {
        super.onResume()
        val lastOnPauseTimestamp = lastOnPauseTimestamp
        // For example, if the fragment was paused at 1000 ms and resumed at 4500 ms, the view
        // model is told that 3500 ms passed.
        if (lastOnPauseTimestamp > 0L) {
            navViewModel.onResumeAfterPause(System.currentTimeMillis() - lastOnPauseTimestamp)
        }
    }

    /**
     * Remembers the moment the fragment was last paused.
     */
    fun resetLastOnPauseTimestamp() {
        lastOnPauseTimestamp = System.currentTimeMillis()
    }

    override fun FragmentNavigationBinding.onCreate(lifecycleOwner: LifecycleOwner, savedInstanceState: Bundle?) {
        // Each emitted back stack runs through the animation and then the submit, in that order,
        // for as long as the owner is at least started.
        lifecycleOwner.collectWhileStarted(navViewModel.navigationState) { backStack ->
            var isAnimationPlayed = false
            try {
                // The enter animation is awaited before the back stack is submitted, so the
                // fragment swap happens only after it ends. The latest back stack is submitted: one that came during
                // the animation (a link's gate over the home scene) has been shown already, and this one would drop it.
                isAnimationPlayed = playEnterAnimationSuspending(backStack)

                // A FAILED submit stops handling this back stack, but the finally block still
                // runs, so an animation that was started is not left half played.
                if (submit(navViewModel.getBackStack() ?: backStack) { childFragmentManager } == BindingFragment.SubmitResult.FAILED) {
                    return@collectWhileStarted
                }
            } finally {
                // The transition is completed only when an enter animation actually ran and the
                // activity is still alive.
                if (activity?.isFinishing == false && isAnimationPlayed) {
                    transitionView.animateToEnd()
                }
            }
        }

        // collectLatest cancels the handling of the previous web screen if a newer one arrives
        // first.
        lifecycleOwner.collectLatestWhileStarted(navViewModel.webScreens, Lifecycle.State.STARTED) { webScreen ->
            requireContext().openUrl(webScreen.url)
        }

        lifecycleOwner.collectLatestWhileStarted(navViewModel.transitions, Lifecycle.State.STARTED) { transition ->
            transitionView.bindTransition(transition, null)
        }
    }

    private suspend fun FragmentNavigationBinding.playEnterAnimationSuspending(
        backStack: BackStack,
    ): Boolean {
        val modelToFragment = transformModelToFragment
        // No primary fragment means nothing is shown yet, so nothing animates. An empty back stack
        // is treated as a pop. A top entry that is already current, or a current fragment opened
        // with an InstantNavArgument, switches without animation.
        val fragmentSwitchMode = when {
            childFragmentManager.primaryNavigationFragment == null -> BaseSwitchMode.NONE

            backStack.backStack.isEmpty() -> BaseSwitchMode.POP

            isTopEntryCurrent(backStack, childFragmentManager) -> BaseSwitchMode.NONE

            childFragmentManager.primaryNavigationFragment?.arguments
                ?.getParcelable<Parcelable>("nav_argument") is InstantNavArgument -> BaseSwitchMode.NONE

            else -> {
                // last() cannot fail here because the empty back stack was handled by an earlier
                // case.
                val topModel = backStack.backStack.last()
                val fragmentTags = childFragmentManager.getFragmentTags()
                // A top model whose id is already a fragment tag is a return to an existing
                // screen. With tags [a, b, c] and top b, only c is examined: if every fragment
                // after b is a core type, there is no animation; otherwise the switch is a pop.
                val topModelIndex = fragmentTags.indexOf(topModel.id)
                if (topModelIndex != -1) {
                    val coreFragmentsAfter = fragmentTags.asSequence().drop(topModelIndex + 1)
                        .mapNotNull { tag -> childFragmentManager.findFragmentByTag(tag) }
                        .any { fragment -> isCoreFragmentType(fragment::class) }
                    val nonCoreFragmentsAfter = fragmentTags.asSequence().drop(topModelIndex + 1)
                        .mapNotNull { tag -> childFragmentManager.findFragmentByTag(tag) }
                        .any { fragment -> !isCoreFragmentType(fragment::class) }
                    if (coreFragmentsAfter && !nonCoreFragmentsAfter) {
                        BaseSwitchMode.NONE
                    } else {
                        BaseSwitchMode.POP
                    }
                } else {
                    // A top model without a fragment is a new screen. It appends with an animation
                    // unless its fragment type is a core type.
                    val topModelFragmentType = modelToFragment(topModel.model)
                    if (isCoreFragmentType(topModelFragmentType)) {
                        BaseSwitchMode.NONE
                    } else {
                        BaseSwitchMode.APPEND
                    }
                }
            }
        }

        val isAnimationNeeded = fragmentSwitchMode == BaseSwitchMode.POP || fragmentSwitchMode == BaseSwitchMode.APPEND

        if (isAnimationNeeded) {
            // true selects the pop direction and false selects the append direction.
            transitionView.setMode(fragmentSwitchMode == BaseSwitchMode.POP)

            // waits for the enter animation to finish, plus 16 ms
            delay(transitionView.animateToStart(true) + 16)
        }

        // The caller uses this result to decide whether to call animateToEnd after the submit.
        return isAnimationNeeded
    }

    companion object {
        /**
         * Retrieves the transition state associated with the given [fragment].
         *
         * This function tries to locate a [NavigationFragment] by checking two scenarios:
         * 1. The fragment itself is a [NavigationFragment]
         * 2. A [NavigationFragment] is one of the fragment's parent fragments
         *
         * @param fragment The fragment instance to check.
         * @return the current transition state of the found [NavigationFragment], or null if there is none.
         */
        fun transitionStateOf(fragment: Fragment): TransitionState? {
            // The sequence starts at the fragment itself and follows parentFragment until it
            // reaches null, so the nearest NavigationFragment in the chain is the one used.
            val navigationFragment = (
                when (fragment) {
                    is NavigationFragment -> fragment

                    else -> generateSequence(fragment) { it.parentFragment }
                        .mapNotNull { it as? NavigationFragment }
                        .firstOrNull()
                }
                )

            return navigationFragment?.transitionState
        }
    }
}
