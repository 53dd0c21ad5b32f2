package app.startup

import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Looper
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.run.StartApp
import eu.calmenix.mediabox.R
import eu.calmenix.mediabox.core.MediaboxActivity
import java.time.Duration
import org.junit.After
import androidx.work.WorkInfo
import androidx.work.WorkManager
import callback2.Converter
import com.datatheorem.android.trustkit.TrustKit
import eu.calmenix.mediabox.core.worker.EvleZoWorker
import org.acra.ACRA
import org.kodein.di.allInstances
import org.kodein.di.direct
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkInfo
import presentation.feature.navigation.NavigationFragment
import splash.SplashFragment
import splash.error.SplashErrorDialog
import wheel.WheelScreenLink

// The start: the manifest's application builds its DI and starts its workers, the launcher activity shows its
// navigation host, the host's first screen is the splash, and the splash's start-up job (asset packs, content feed)
// hands on to the home scene (the splash file's succeeding link, menu:///; the shipped onboarding already seen, see
// OnboardingTest); offline, the asset packs cannot be fetched and the splash's error dialog offers a retry.
@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun endTheProcess() = ProcessEnd.run()

    private fun launch(): FragmentActivity {
        assertTrue(app is MainApplication)
        StartApp.installProviders(app)
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        return Robolectric.buildActivity(MediaboxActivity::class.java, intent).setup().get()
    }

    private fun host(activity: FragmentActivity) =
        activity.supportFragmentManager.findFragmentById(R.id.navigation_host) as NavigationFragment

    private fun fragments(activity: FragmentActivity): List<Fragment> {
        fun all(f: Fragment): List<Fragment> = listOf(f) + f.childFragmentManager.fragments.flatMap { all(it) }
        return all(host(activity))
    }

    /** Runs the main looper (and lets background work answer) until [done] or [ms] have passed. */
    private fun waitFor(ms: Long, done: () -> Boolean): Boolean {
        val deadline = System.currentTimeMillis() + ms
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
        return done()
    }

    private fun topModel(activity: FragmentActivity) = host(activity).navViewModel.getBackStack()?.backStack?.lastOrNull()?.model

    private fun setOnline(online: Boolean) {
        val connectivity = shadowOf(app.getSystemService(ConnectivityManager::class.java))
        @Suppress("DEPRECATION")
        connectivity.setActiveNetworkInfo(
            if (online) ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED
            ) else null
        )
    }

    @Test
    fun launcherShowsTheSplashThenTheHomeScene() {
        onboardingSeen(app)
        val activity = launch()
        // The first screen is loaded off the main thread: wait for it (at most ten seconds).
        assertTrue(waitFor(10_000) { fragments(activity).any { it is SplashFragment } })
        // The start-up job loads the asset packs and the content, then the splash hands on to menu:///.
        assertTrue(waitFor(60_000) { topModel(activity) !is app.splash.SplashScreen && topModel(activity) != null })
        val home = topModel(activity) as WheelScreenLink
        assertEquals("mediabox://localhost/menu/", home.link.url)
    }

    @Test
    fun offlineStartShowsTheErrorDialogAndRetryGoesOnOnceOnline() {
        setOnline(false)
        onboardingSeen(app)
        val activity = launch()
        assertTrue(waitFor(30_000) { fragments(activity).any { it is SplashErrorDialog } })
        val dialog = fragments(activity).filterIsInstance<SplashErrorDialog>().single()
        val retry = dialog.requireView().findViewById<View>(R.id.retryTextView)!!
        assertEquals(View.VISIBLE, retry.visibility)
        setOnline(true)
        // As a user reads the dialog first: the failed start-up job ends before retry is tapped (a retry while it is
        // still active is ignored).
        waitFor(2_000) { false }
        retry.performClick()
        assertTrue(waitFor(120_000) { topModel(activity) is WheelScreenLink })
        assertTrue(fragments(activity).none { it is SplashErrorDialog })
    }

    @Test
    fun theStartRunsItsJobs() {
        launch()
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
                ),
            ),
        )
    }
}
