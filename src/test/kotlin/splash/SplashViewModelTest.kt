/*
 * Builds SplashViewModelImpl with a start-up stub that emits the given results in order, a 1,000
 * ms minimum display time and "wheel/main" as the next screen. It then watches navigationEvents,
 * uiState and errorState. The collectors run on Dispatchers.Main.immediate, and time advances only
 * when idle moves the main looper's clock. The tests cover the timed hand-on, a due onboarding,
 * and how start-up failures become SplashError models.
 */
package splash

import android.app.Application
import android.os.Looper
import app.content.StaticLinkProvider
import app.link.HomeLinkProvider
import app.model.Colour
import app.model.DensityPoint
import app.model.Result
import app.splash.SplashScreen
import app.timing.TimeSource
import app.variable.impl.VariableScopeImpl
import java.io.IOException
import java.time.Duration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import onboarding3.OnboardingScreenLink
import presentation.feature.navigation.NavigationEvent
import startup.StartUp

// The splash runs the start-up job, then hands on to the next screen or shows its error.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SplashViewModelTest {
    private val home = HomeLinkProvider().source
    private val next = home.parse("wheel/main").getOrNull()!!
    /**
     * The scope is tied to the main looper, so idle drives the collectors. tearDown cancels them.
     */
    private val scope = CoroutineScope(Dispatchers.Main.immediate)

    @After
    fun tearDown() = scope.cancel()

    private fun viewModel(vararg results: Result<StartUp.Status>, onboardingDue: Boolean = false) = SplashViewModelImpl(
        navArgs = SplashScreen(
            link = home.parse("splash").getOrNull()!!,
            layout = SplashScreen.LayoutParams(),
            decor = SplashScreen.Decor(null, null, null, null, null, null, Colour(0)),
            errorMessage = SplashScreen.ErrorMessage(
                null, null, null, null, null, null, null, null, DensityPoint(4f), DensityPoint(8f),
                Colour(0), Colour(0), Colour(0), Colour(0), Colour(0), Colour(0), null, null,
            ),
            minimumDisplayDurationMs = 1_000,
            automaticallyShowOnboardingOnLaunch = true,
            succeedingNavigation = next,
            alternativeSucceedingNavigation = emptyList(),
        ),
        startUpIo = object : StartUp {
            // The results are emitted one after another with no delay between them.
            override fun startUp(): Flow<Result<StartUp.Status>> = flow { results.forEach { emit(it) } }
        },
        startUpAction = { Unit },
        onboardingDue = { flowOf(onboardingDue) },
        linkRepository = StaticLinkProvider(HomeLinkProvider()),
        variableScope = VariableScopeImpl { null },
        settingFlag = flowOf(false),
        loadingFlag = object : TimeSource { override fun now() = System.currentTimeMillis() },
        optionalFlow = null,
    )

    /**
     * Moves the main looper's clock forward by ms and runs whatever falls due.
     */
    private fun idle(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    @Test
    fun aStartedSplashGoesOnToItsNextScreenOnceShownForItsMinimumTime() {
        val vm = viewModel(Result.Loading(0.5f), Result.Success(StartUp.Status.Online))
        val events = mutableListOf<NavigationEvent>()
        scope.launch { vm.navigationEvents().collect { events += it } }
        vm.start()
        // At 500 ms the 1,000 ms minimum has not passed, so nothing is sent. After a further 600
        // ms (1,100 in all) the hand-on to next is expected.
        idle(500)
        assertEquals(emptyList<NavigationEvent>(), events)
        idle(600)
        assertEquals(listOf(NavigationEvent.OfflineModeNavigationAction(next)), events)
    }

    @Test
    fun aDueOnboardingComesBeforeTheNextScreenWhenTheSplashAsksForIt() {
        val vm = viewModel(Result.Success(StartUp.Status.Online), onboardingDue = true)
        val events = mutableListOf<NavigationEvent>()
        scope.launch { vm.navigationEvents().collect { events += it } }
        vm.onStartClick()
        vm.start()
        // Only 100 ms pass, well under the minimum, yet the onboarding event is already expected.
        idle(100)
        val onboarding = StaticLinkProvider(HomeLinkProvider()).onboardingLink()
        // The onboarding carries the splash's next screen, where it goes on to once it ends.
        val goesOn = NavigationEvent.NavigationOptions(extras = NavigationEvent.OfflineModeNavigationAction(next))
        assertEquals(listOf(NavigationEvent.NavigateModel(OnboardingScreenLink(onboarding), goesOn)), events)
    }

    @Test
    fun aFailedStartUpBecomesTheErrorDialogsModelAndARetryClosesIt() {
        // An IOException becomes NO_INTERNET_CONNECTION with button flag 1 alone.
        val vm = viewModel(Result.Failure(IOException("offline")))
        val errors = mutableListOf<SplashError?>()
        var closed = 0
        scope.launch { vm.uiState().collect { errors += it } }
        // Counts each errorState emission.
        scope.launch { vm.errorState().collect { closed++ } }
        vm.start()
        idle(100)
        // The last uiState emission is the current one, and it must be non-null.
        val error = errors.last()!!
        assertEquals(SplashError.Type.NO_INTERNET_CONNECTION, error.type)
        assertEquals(1, error.options.buttonFlags)
        // Offline mode must clear the error (null) and emit once on errorState.
        vm.startOfflineMode()
        idle(100)
        assertTrue(errors.last() == null && closed == 1)
    }

    @Test
    fun anUnknownStartUpErrorIsAClientErrorThatOffersTheContentKeptOffline() {
        // StartUpIo wraps an error that is none of its known kinds (e.g. a content file that does not decode) in Other, with
        // the state of the content kept offline.
        val malformed = IllegalArgumentException("Unexpected JSON token at offset 0")
        val vm = viewModel(
            Result.Failure(domain.exception.StartUpException.Other(domain.exception.StartUpException.OfflineContent.Available, malformed)),
        )
        val errors = mutableListOf<SplashError?>()
        scope.launch { vm.uiState().collect { errors += it } }
        vm.start()
        idle(100)
        val error = errors.last()!!
        assertEquals(SplashError.Type.CLIENT_ERROR, error.type)
        assertEquals(presentation.R.string.splash_error_client, error.errorTitle)
        // Retry and the offline mode.
        assertEquals(1 or 4, error.options.buttonFlags)
        // The debug message carries the wrapped exception's message.
        assertEquals(malformed.message, error.options.debugMessage)
    }
}
