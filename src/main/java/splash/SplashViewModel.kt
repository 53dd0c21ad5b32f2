package splash

import app.model.Button
import app.model.Padding
import app.splash.SplashScreen
import kotlinx.coroutines.flow.Flow
import link.Link
import player.screen.ProgressBar
import presentation.feature.navigation.NavigationEvent

/**
 * The splash screen's view model as SplashFragment and SplashErrorDialog read it: the start-up
 * job's progress and outcome, the decor of the splash, and where the app goes next.
 */
interface SplashViewModel {
    /** An unexpected failure of the start-up job, shown in the failure stub. */
    fun failureState(): Flow<Throwable>

    /** Where the app goes once the start-up is done and the splash has been shown long enough. */
    fun navigationEvents(): Flow<NavigationEvent>

    /** The splash's decor (background colour, sound). */
    fun events(): Flow<SplashScreen.Decor>

    /** The start-up error to show in the error dialog, or null while there is none. */
    fun uiState(): Flow<SplashError?>

    /** The skip button, or null when the splash has none. */
    fun buttonState(): Flow<Button?>

    /** The screen insets of the splash's layout. */
    fun contentState(): Flow<Padding>

    /** The progress bar's style, or null when the splash shows no progress bar. */
    fun styleState(): Flow<ProgressBar?>

    /** The background: a video, an image or nothing. */
    fun backgroundState(): Flow<NavigationIntent>

    /** The start-up job's progress, 0..1 (1 when unknown or done). */
    fun progress(): Flow<Float>

    /** Whether the skip button is shown. */
    fun menuState(): Flow<Boolean>

    /** Whether the circular loading indicator is shown. */
    fun loadingState(): Flow<Boolean>

    /** The splash's sound. */
    fun launchEvents(): Flow<Link>

    /** Any emission closes the error dialog (a retry started or the start-up succeeded). */
    fun errorState(): Flow<Unit>

    fun start()
    fun stop()

    /** The skip button was clicked: go on as soon as the start-up is done. */
    fun onStartClick()

    /** The background video played to its end. */
    fun onMediaEnded()

    /** Error dialog: run the start-up job again. */
    fun retry()

    /** Error dialog: open the support page. */
    fun openSupport()

    /** The support page that [openSupport] opens: the error dialog sends it, as it is on top of the splash. */
    fun supportEvents(): Flow<NavigationEvent>

    /** Error dialog: start with the offline content. */
    fun startOfflineMode()

    /** Error dialog: try to start online again. */
    fun startOnlineMode()
}
