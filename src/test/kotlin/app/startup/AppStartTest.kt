package app.startup

import android.os.Looper
import androidx.fragment.app.Fragment
import app.run.StartApp
import eu.calmenix.mediabox.R
import eu.calmenix.mediabox.core.MediaboxActivity
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import androidx.work.WorkInfo
import androidx.work.WorkManager
import callback2.Converter
import com.datatheorem.android.trustkit.TrustKit
import eu.calmenix.mediabox.core.worker.EvleZoWorker
import org.acra.ACRA
import org.kodein.di.allInstances
import org.kodein.di.direct
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import presentation.feature.navigation.NavigationFragment
import splash.SplashFragment

// The start: the manifest's application builds its DI and starts its workers, the launcher activity shows its
// navigation host, and the host's first screen is the splash.
@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    // Each test's application is a new process.
    @After
    fun endTheProcess() = ProcessEnd.run()

    @Test
    fun launcherShowsTheSplashInTheNavigationHost() {
        val app = RuntimeEnvironment.getApplication()
        assertTrue(app is MainApplication)
        StartApp.installProviders(app)
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val activity = Robolectric.buildActivity(MediaboxActivity::class.java, intent).setup().get()
        val host = activity.supportFragmentManager.findFragmentById(R.id.navigation_host) as NavigationFragment
        fun all(f: Fragment): List<Fragment> = listOf(f) + f.childFragmentManager.fragments.flatMap { all(it) }
        // The first screen is loaded off the main thread: wait for it (at most ten seconds).
        val deadline = System.currentTimeMillis() + 10_000
        while (all(host).none { it is SplashFragment } && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
        assertTrue(all(host).any { it is SplashFragment })
    }

    @Test
    fun theStartRunsItsJobs() {
        val app = RuntimeEnvironment.getApplication() as MainApplication
        StartApp.installProviders(app)
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        Robolectric.buildActivity(MediaboxActivity::class.java, intent).setup()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(ACRA.isInitialised)
        TrustKit.getInstance()
        // The content worker is scheduled once the process has started.
        val work = WorkManager.getInstance(app).getWorkInfosByTag(EvleZoWorker::class.java.name).get()
        assertEquals(listOf(WorkInfo.State.ENQUEUED), work.map { it.state })
        // Every Converter bound is started in the main process; among them those that only the module list binds.
        val converters = app.direct.allInstances<Converter>().map { it.javaClass.name }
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
