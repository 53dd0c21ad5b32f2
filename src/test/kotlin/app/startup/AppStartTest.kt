package app.startup

import android.content.pm.ActivityInfo
import android.os.Looper
import android.view.View
import eu.calmenix.mediabox.R
import org.junit.After
import androidx.work.WorkInfo
import androidx.work.WorkManager
import callback2.Converter
import com.datatheorem.android.trustkit.TrustKit
import gartalio.GartaLioScreenLink
import eu.calmenix.mediabox.core.worker.EvleZoWorker
import org.acra.ACRA
import org.kodein.di.allInstances
import org.kodein.di.direct
import org.kodein.di.instance
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import presentation.feature.navigation.NavigationFragment
import presentation.orientation.OrientationManager
import screen.ScreenKind
import splash.SplashFragment
import splash.error.SplashErrorDialog
import wheel.WheelScreenLink

// The start: the manifest's application builds its DI and starts its workers, the launcher activity shows its
// navigation host, the host's first screen is the splash, and the splash's start-up job (asset packs, content feed)
// hands on to the home scene (the splash file's succeeding link, menu:///; the shipped onboarding already seen, see
// OnboardingTest); offline, the asset packs cannot be fetched and the splash's error dialog offers a retry and support.
@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun endTheProcess() = ProcessEnd.run()

    @Test
    fun launcherShowsTheSplashThenTheHomeScene() {
        onboardingSeen(app)
        val host = AppHost.host(AppHost.launch())
        // The first screen is loaded off the main thread: wait for it (at most a minute).
        assertTrue(AppHost.waitFor(60_000) { AppHost.fragments(host).any { it is SplashFragment } })
        // The start-up job loads the asset packs and the content, then the splash hands on to menu:///.
        assertTrue(AppHost.waitFor(60_000) { AppHost.topModel(host) !is app.splash.SplashScreen && AppHost.topModel(host) != null })
        val home = AppHost.topModel(host) as WheelScreenLink
        assertEquals("mediabox://localhost/menu/", home.link.url)
    }

    /** The app started without a network, once its splash shows the error dialog. */
    private fun offlineStart(): Pair<NavigationFragment, SplashErrorDialog> {
        AppHost.setOnline(false)
        onboardingSeen(app)
        val host = AppHost.host(AppHost.launch())
        assertTrue(AppHost.waitFor(60_000) { AppHost.fragments(host).any { it is SplashErrorDialog } })
        return host to AppHost.fragments(host).filterIsInstance<SplashErrorDialog>().single()
    }

    @Test
    fun offlineStartShowsTheErrorDialogAndRetryGoesOnOnceOnline() {
        val (host, dialog) = offlineStart()
        val retry = dialog.requireView().findViewById<View>(R.id.retryTextView)!!
        assertEquals(View.VISIBLE, retry.visibility)
        AppHost.setOnline(true)
        // The failed start-up job has ended as its dialog shows; a retry cancels it anyway and starts it again.
        retry.performClick()
        assertTrue(AppHost.waitFor(120_000) { AppHost.topModel(host) is WheelScreenLink })
        assertTrue(AppHost.fragments(host).none { it is SplashErrorDialog })
    }

    @Test
    fun theErrorDialogsSupportOpensTheShippedSupportPageBehindTheGate() {
        val (host, dialog) = offlineStart()
        // The splash file's support link is the parental area: the dialog, on top of the splash, opens its gate.
        dialog.requireView().findViewById<View>(R.id.supportTextBtn)!!.performClick()
        assertTrue(AppHost.waitFor(60_000) { AppHost.topModel(host) is GartaLioScreenLink })
    }

    @Test
    fun anOrientationRestrictionKeepsTheActivityInTheOtherOrientation() {
        onboardingSeen(app)
        val activity = AppHost.launch()
        val orientation = activity.direct.instance<OrientationManager>()
        // The force-landscape setting, on at first, is NO_PORTRAIT (1): landscape. A screen's NO_LANDSCAPE (2) is portrait.
        AppHost.waitFor("landscape", 10_000) { activity.requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE }
        orientation.setRestriction(ScreenKind.PLAYER_UNITY, 2)
        AppHost.waitFor("portrait", 10_000) { activity.requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT }
        orientation.clearRestriction(ScreenKind.PLAYER_UNITY)
        AppHost.waitFor("landscape again", 10_000) { activity.requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE }
    }

    @Test
    fun theStartRunsItsJobs() {
        assertTrue(app is MainApplication)
        AppHost.launch()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(ACRA.isInitialised)
        TrustKit.getInstance()
        // The content worker is scheduled once the process has started.
        val work = WorkManager.getInstance(app).getWorkInfosByTag(EvleZoWorker::class.java.name).get()
        assertEquals(listOf(WorkInfo.State.ENQUEUED), work.map { it.state })
        // Every Converter bound is started in the main process; among them those that only the module list binds.
        val converters = (app as MainApplication).direct.allInstances<Converter>().map { it.javaClass.name }
        assertTrue(
            converters.containsAll(
                listOf(
                    "domain.usecase.AnalyticsManager", "domain.analytics.session.SessionAnalyticsWorker",
                    "app.bookmark.sync.BookmarkDownloadLimiter", "app.bookmark.sync.BookmarkDownloadSyncWorker",
                    "app.bookmark.sync.BookmarkDownloadRestrictionWorker", "app.tellezo.TelleZoUseCase",
                    "data.asset_delivery_play.worker.FeaturedContentPreloader",
                ),
            ),
        )
    }
}
