package splash

import analytics.model.AnalyticsData
import app.events3.MessageChannel
import app.flow.LiveValue
import app.media.Consumable
import app.model.Button
import app.model.Padding
import app.model.Result
import app.model.asFlow
import app.variable.VariableScope
import domain.exception.StartUpException
import domain.usecase.media.foldByAnd
import app.splash.SplashScreen
import app.timing.TimeSource
import app.viewmodel.CoreViewModel
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.launch
import link.Link
import onboarding3.OnboardingScreenLink
import player.screen.ProgressBar
import presentation.R
import presentation.feature.navigation.NavigationEvent
import startup.StartUp

/**
 * The splash screen's view model. [start] runs the start-up job ([StartUpJobCoroutine]) into
 * [loadResult]; once it succeeded and the splash has been shown for its minimum time (or the skip
 * button was clicked) the app goes on to the onboarding, when it is due and the splash asks for
 * it, or else to the splash's succeeding screen. A failed start-up becomes a [SplashError] for the
 * error dialog.
 *
 * @param navArgs the splash screen (the navigation argument)
 * @param startUpIo the start-up job
 * @param startUpAction what runs before the start-up job; a failure ends the start-up
 * @param onboardingDue whether a newer onboarding than the one seen is due (OnboardingFlowUseCase)
 * @param linkRepository the onboarding's link
 * @param variableScope the variables that the conditions of the splash's alternative succeeding screens read
 * @param settingFlag whether an offline start has to be confirmed by the user
 * @param loadingFlag the clock of the start-up time analytics
 * @param optionalFlow sends the start-up time analytics (StartUpTimeAnalyticsFlow), if any
 */
class SplashViewModelImpl(
    val navArgs: SplashScreen,
    val startUpIo: StartUp,
    private val startUpAction: suspend () -> Any?,
    private val onboardingDue: () -> Flow<Boolean>,
    private val linkRepository: domain.repository.FlowProvider,
    private val variableScope: VariableScope,
    val settingFlag: Flow<Boolean>,
    val loadingFlag: TimeSource,
    val optionalFlow: ((AnalyticsData, Long, Long) -> Flow<*>)?,
    messageInSink: MessageChannel? = null,
) : CoreViewModel(messageInSink), SplashViewModel {

    /** The start-up job's latest result. */
    val loadResult: LiveValue<Result<*>> = LiveValue(Result.Loading<Unit>())

    private val screenFlow = MutableStateFlow(navArgs)
    private val decorFlow: Flow<SplashScreen.Decor> = MappedFlow(screenFlow)
    private val backgroundFlow: Flow<NavigationIntent> = MappedIconStateFlow(screenFlow)
    private val skipButtonFlow: Flow<Button?> = decorFlow.map { it.skipButton }

    private val splashReady: Flow<Boolean> = SuccessFlagFlow(loadResult).distinctUntilChanged()
    private val skipClicked = MutableStateFlow(false)
    private val watchedLinks = MutableStateFlow(emptySet<Link>())
    private val currentError = MutableStateFlow<SplashError?>(null)
    private val errorClosed = MutableSharedFlow<Unit>(extraBufferCapacity = 1)
    private val failures = MutableSharedFlow<Throwable>(extraBufferCapacity = 1)
    private var startUpJob: Job? = null

    /** True once the splash has been shown for its minimum time, or the skip button was clicked. */
    private val delayElapsed: Flow<Boolean> = combine(
        flow {
            emit(false)
            coroutineScope { MinimumDelayDeferredFunction(this@SplashViewModelImpl)(this) }
            emit(true)
        },
        skipClicked,
    ) { elapsed, skipped -> elapsed || skipped }

    /** True once the background video (if any) has played to its end. */
    private val introWatched: Flow<Boolean> =
        combine(watchedLinks, backgroundFlow, IntroBackgroundCombiner::combine)

    /** The navigation to the next screen, as the splash and the onboarding state decide it. */
    val navigationIntent: Flow<NavigationEvent> = combine(
        SuccessStateFlow(screenFlow),
        onboardingDue(),
    ) { showOnboarding, due -> NavigationCombiner(this).invoke(showOnboarding, due) }

    private val navigationRoute: Flow<Consumable<NavigationEvent>> =
        BooleanFilterFlow(
            combine(flowOf(Unit), splashReady, delayElapsed, introWatched, NavigationBySystemFunction())
        )
            .take(1)
            .map(NavigationRouteFlowFunction(this))

    private val progressFlow: Flow<Float> = ScaleFlow(loadResult)
    private val progressTimeVisible: Flow<Boolean> = ProgressBarVisibleTimeFlow()()
    private val progressBarShown: Flow<Boolean> = combine(
        combine(progressFlow, progressTimeVisible, ProgressVisibleCombiner::combine),
        decorFlow.map { it.progressBar != null },
        ProgressAllowedCombiner::combine,
    )

    init {
        flowProvider.launch { loadResult.collect { ErrorFlowCoroutine(this@SplashViewModelImpl)(it) } }
    }

    /**
     * A failed start-up becomes the error for the dialog; any other result closes a dialog that is
     * open.
     */
    suspend fun handleStartupErrors(value: Result<*>) {
        if (value is Result.Failure) {
            currentError.value = splashErrorOf(value.exception)
        } else if (currentError.value != null) {
            currentError.value = null
            errorClosed.emit(Unit)
        }
    }

    /**
     * The first of the splash's alternative succeeding screens whose conditions all hold, else its
     * succeeding screen; when the splash asks for the onboarding on launch and a newer one is due,
     * the onboarding comes first and goes on to that screen (its navigation extras carry it).
     */
    suspend fun buildNavigationIntentFlow(showOnboarding: Boolean, onboardingDue: Boolean): NavigationEvent {
        val alternative = navArgs.alternativeSucceedingNavigation
            .firstOrNull { it.conditions.foldByAnd(variableScope).asFlow().first() }
        val next = NavigationEvent.OfflineModeNavigationAction(alternative?.link ?: navArgs.succeedingNavigation)
        return if (showOnboarding && onboardingDue) {
            NavigationEvent.NavigateModel(
                OnboardingScreenLink(linkRepository.onboardingLink()),
                NavigationEvent.NavigationOptions(extras = next),
            )
        } else {
            next
        }
    }

    /**
     * The start-up job's failures are StartUpIo's StartUpExceptions: each says why the app did not
     * start online and carries the state of the content kept offline, so the dialog offers the
     * offline mode when that content is there.
     */
    private fun splashErrorOf(exception: Throwable): SplashError {
        val offline = exception is StartUp.OfflineException
        val type = when (exception) {
            is StartUp.OfflineException, is StartUpException.NetworkFailure, is java.io.IOException ->
                SplashError.Type.NO_INTERNET_CONNECTION
            is StartUpException.UpdateRequired -> SplashError.Type.CLIENT_OUTDATED
            is StartUpException.Maintenance, is StartUpException.Stale -> SplashError.Type.SERVER_ERROR
            is StartUpException.NoContent -> SplashError.Type.UNSUPPORTED_REGION
            else -> SplashError.Type.CLIENT_ERROR
        }
        val offlineContent = (exception as? StartUpException.Other)?.offlineContent
            ?: exception.cause as? StartUpException.OfflineContent
        val offlineAvailable = offlineContent is StartUpException.OfflineContent.Available
        return SplashError(
            errorTitle = when (type) {
                SplashError.Type.NO_INTERNET_CONNECTION -> R.string.splash_error_no_internet_connection
                SplashError.Type.CLIENT_OUTDATED -> R.string.splash_error_client_outdated
                SplashError.Type.SERVER_ERROR -> R.string.splash_error_server
                SplashError.Type.UNSUPPORTED_REGION -> R.string.splash_error_unsupported_region
                else -> R.string.splash_error_client
            },
            type = type,
            decor = navArgs.errorMessage,
            // Button flags: 1 = retry, 4 = offline mode, 8 = online mode
            options = SplashErrorOptions(
                debugMessage = exception.message,
                buttonFlags = if (offline) 4 or 8 else if (offlineAvailable) 1 or 4 else 1,
            ),
        )
    }

    override fun failureState(): Flow<Throwable> = failures

    override fun navigationEvents(): Flow<NavigationEvent> =
        navigationRoute.mapNotNull { it.consume().getOrNull() }

    override fun supportEvents(): Flow<NavigationEvent> = navigationEvents.filterNotNull()

    override fun events(): Flow<SplashScreen.Decor> = decorFlow

    override fun uiState(): Flow<SplashError?> = currentError

    override fun buttonState(): Flow<Button?> = skipButtonFlow

    override fun contentState(): Flow<Padding> = MappedPaddingFlow(screenFlow)

    override fun styleState(): Flow<ProgressBar?> = decorFlow.map { it.progressBar }

    override fun backgroundState(): Flow<NavigationIntent> = backgroundFlow

    override fun progress(): Flow<Float> = progressFlow

    override fun menuState(): Flow<Boolean> =
        combine(flowOf(Unit), navigationIntent, NullCheckFlow(skipButtonFlow), splashReady, SkipButtonVisibilityFlow()::invoke)

    override fun loadingState(): Flow<Boolean> = combine(
        combine(progressTimeVisible, splashReady) { timeVisible, ready -> timeVisible && !ready },
        progressBarShown,
        CircleProgressCombiner::combine,
    )

    override fun launchEvents(): Flow<Link> = LinkFlow(decorFlow)

    override fun errorState(): Flow<Unit> = errorClosed

    override fun start() {
        if (startUpJob?.isActive == true || loadResult.value is Result.Success) return
        startUpJob = flowProvider.launch {
            try {
                StartUpJobCoroutine(this@SplashViewModelImpl, startUpAction).run()
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                failures.emit(e)
            }
        }
    }

    override fun stop() {
        // An unfinished start-up is started again on the next start.
        if (loadResult.value !is Result.Success) {
            startUpJob?.cancel()
            startUpJob = null
        }
    }

    override fun onStartClick() {
        skipClicked.value = true
    }

    override fun onMediaEnded() {
        val video = navArgs.decor.videoLink ?: return
        watchedLinks.value = watchedLinks.value + video
    }

    override fun retry() {
        startUpJob?.cancel()
        startUpJob = null
        start()
    }

    override fun openSupport() {
        val link = navArgs.errorMessage.helpButtonLink ?: navArgs.errorMessage.supportLink ?: return
        navigationEvents.emit(NavigationEvent.OfflineModeNavigationAction(link))
    }

    override fun startOfflineMode() {
        // The user accepts the offline content: the start-up counts as done.
        loadResult.value = Result.Success(Unit)
    }

    override fun startOnlineMode() = retry()
}
