/*
 * Backs the onboarding screen. It resolves the screen link, loads the onboarding state for it and
 * fans the loaded states out into flows of steps, step classes, screens, buttons, links and
 * errors. Every exit action goes through emitScreen, which pushes initialScreen, or
 * NavigationEvent.None when there is none, into screenRelay and so into navigationIntents.
 * setBlocked writes loadingState, which together with initialScreen decides the loading flow.
 */
package onboarding

import android.app.Application
import app.access.AccessManager
import app.events3.MessageChannel
import app.flow.EventFlow
import app.flow3.stateWithTimeout
import app.model.Button
import app.model.ButtonContainer
import app.settings2.IdentityFunction
import app.navigation.NavigationButtonsComponent
import app.navigation.createNavigationButtons
import app.onboarding.UpdateOnboardingRevisionUseCase
import app.variable.VariableScope
import app.viewmodel.CoreViewModel
import domain.repository.StoreFlows
import app.content2.awaitFirst
import kotlinx.coroutines.launch
import app.content2.launch as launchProduction
import kotlinx.coroutines.flow.merge
import app.flow3.toSharedFlow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.mapNotNull
import galtevio.ButtonFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import link.Link
import onboarding3.OnboardingScreenLink
import onboarding3.OnboardingState
import presentation.feature.navigation.NavigationEvent
import galtevio.ResourcesFlow

class OnboardingViewModelImpl(
    context: Application,
    screenLink: OnboardingScreenLink,
    private val assetsRepository: StoreFlows,
    private val accessManager: AccessManager,
    resourcesFlow: ResourcesFlow,
    buttonFlow: ButtonFlow,
    val initialScreen: NavigationEvent?,
    val messageInSink: MessageChannel,

    private val updateOnboardingRevisionUseCase: UpdateOnboardingRevisionUseCase,
    variableScope: VariableScope,
) : CoreViewModel(messageInSink), OnboardingViewModel {


    private val screenRelay: EventFlow<NavigationEvent> = EventFlow()

    /**
     * This must be declared after screenRelay because property initializers run in order; null
     * navigation events are dropped before they are merged with the screens from emitScreen.
     */
    override val navigationIntents: Flow<NavigationEvent> = merge(navigationEvents.filterNotNull(), screenRelay)


    private val errorFlow: Flow<Throwable?>

    private val onboardingState: NavigationButtonsComponent

    /**
     * Starts true and changes only through setBlocked; a StateFlow does not emit when it is
     * written the value it already holds.
     */
    private val loadingState = MutableStateFlow(true)


    private val buttonState: Flow<Button>

    override val currentLink: Flow<Button>
        get() = buttonState


    override val playerState: Flow<OnboardingState.Step>
        get() = contentFlow

    private val enabledState: Flow<Boolean>

    private val eventFlow: Flow<OnboardingState.Screen>

    override val loadingEvents: ContentTypeFlow
        get() = contentTypeFlow

    /**
     * This is true only while loadingState is true and initialScreen is set.
     */
    override val loading: Flow<Boolean>
        get() = enabledState
    override val errors: Flow<Throwable?>
        get() = errorFlow

    override val uiEvents: Flow<OnboardingState.Screen>
        get() = eventFlow
    private val contentFlow: ContentFlow
    private val contentTypeFlow: ContentTypeFlow

    private val resourceFlow: Flow<Link>

    override val playLinks: Flow<Link>
        get() = resourceFlow


    override val navigationSpec: NavigationButtonsComponent
        get() = onboardingState

    override val navigationButtons: Flow<List<ButtonContainer>>

    /**
     * Leaves for the initial screen without running clearState.
     */
    override fun onRetry() {
        emitScreen(false)
    }

    init {

        val link = screenLink.link
        // Each resolution result, Left or Right, makes ResolvedFlow emit one load result for this
        // same link.
        val resolvedLinks = resourcesFlow.linkResolver.resolveFlow(link)
        val resolver = ResolvedFlow(resolvedLinks, link, assetsRepository)
        val stateFlow = resolver.stateWithTimeout(flowProvider)

        // Only errorFlow reads stateFlow directly; every other derived flow reads the loaded states
        // (cachedStateFlow), shared the same way.
        errorFlow = ErrorFlow(stateFlow)
        // orNull keeps only Right values, so a failed load reaches errorFlow but never the step,
        // screen, button or link flows.
        val cachedStateFlow = stateFlow.mapNotNull { it.orNull() }.stateWithTimeout(flowProvider)

        // The same MessagesFlow instance feeds both navigationButtons and createNavigationButtons.
        val list: Flow<List<ButtonContainer>> = MessagesFlow(cachedStateFlow)
        navigationButtons = list
        onboardingState = flowProvider.createNavigationButtons(
            screenRelay,
            IdentityFunction,
            accessManager,
            variableScope,
            buttonFlow,
            list
        )


        // The skip button: its asset, loaded by its link (none while the scene has no skip button or its load fails).
        buttonState = cachedStateFlow.flatMapLatest { state ->
            state.skipButton?.let { link -> buttonFlow(link).mapNotNull { it.orNull() } } ?: emptyFlow()
        }

        // EnabledFlow gets this while init is still running; it reads only initialScreen, a
        // constructor property that is already set, and only once loadingState emits.
        enabledState = EnabledFlow(loadingState, this).toSharedFlow(false)

        eventFlow = ScreenFlow(cachedStateFlow)
        contentFlow = ContentFlow(cachedStateFlow)
        // This must follow the contentFlow assignment because it wraps that instance; Kotlin
        // rejects reading a val before it is assigned.
        contentTypeFlow = ContentTypeFlow(contentFlow)

        resourceFlow = OnboardingLinkFlow(cachedStateFlow).toSharedFlow(false)

    }

    override fun clearState() {
        // Within this class only emitScreen(true), reached from clickSkip, calls this; the use
        // case result is started through launchProduction on flowProvider.
        updateOnboardingRevisionUseCase().launchProduction(flowProvider)
    }


    override fun clickSkip() {
        flowProvider.launch {
            // Takes a step through awaitFirst. For example, a Step.Screen leads to
            // emitScreen(false), and any other step leads to emitScreen(true), which runs
            // clearState first.
            val screen = contentFlow.awaitFirst()
            emitScreen(screen !is OnboardingState.Step.Screen)
        }
    }

    fun emitScreen(clear: Boolean) {
        if (clear) clearState()
        // Without an initial screen, NavigationEvent.None is still emitted, so every exit action
        // produces a navigation intent.
        val screen: NavigationEvent = initialScreen ?: NavigationEvent.None
        screenRelay.emit(screen)
    }


    override fun setBlocked(blocked: Boolean) {
        loadingState.value = blocked
    }

    /** A step that no screen shows: the onboarding is left, as on retry, without marking it seen. */
    override fun onDismiss() {
        emitScreen(false)
    }

    /**
     * Same as onRetry and onDismiss: navigates out without clearState.
     */
    override fun refresh() {
        emitScreen(false)
    }
}
