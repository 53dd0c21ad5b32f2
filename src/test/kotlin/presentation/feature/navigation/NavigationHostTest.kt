package presentation.feature.navigation

import android.os.Looper
import androidx.fragment.app.Fragment
import app.link.HomeLinkProvider
import app.run.StartApp
import eu.calmenix.mediabox.R
import eu.calmenix.mediabox.core.MediaboxActivity
import java.time.Duration
import org.junit.Assert.assertTrue
import app.startup.ProcessEnd
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import presentation.feature.failure.FailureFragment
import splash.SplashFragment

/** The launcher's navigation host: a link pushed onto its back stack opens its screen, and back closes it. */
@RunWith(RobolectricTestRunner::class)
class NavigationHostTest {
    // Each test's application is a new process.
    @After
    fun endTheProcess() = ProcessEnd.run()

    @Test
    fun aLinkThatNoScreenAnswersOpensTheFailureScreenAndBackReturnsToTheSplash() {
        val app = RuntimeEnvironment.getApplication()
        StartApp.installProviders(app)
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val activity = Robolectric.buildActivity(MediaboxActivity::class.java, intent).setup().get()
        val host = activity.supportFragmentManager.findFragmentById(R.id.navigation_host) as NavigationFragment
        fun shown(): List<Fragment> = host.childFragmentManager.fragments.filter { it.isAdded && !it.isRemoving }
        fun waitUntil(what: () -> Boolean) {
            val deadline = System.currentTimeMillis() + 10_000
            while (!what() && System.currentTimeMillis() < deadline) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
                Thread.sleep(20)
            }
        }
        waitUntil { shown().any { it is SplashFragment } }
        assertTrue(shown().any { it is SplashFragment })

        // No route ships for "nowhere": its screen cannot load, and the host shows the failure screen on top.
        host.handleNavigationEvent(NavigationEvent.OfflineModeNavigationAction(HomeLinkProvider().source.parseUrl("nowhere/7").getOrNull()!!))
        waitUntil { shown().lastOrNull() is FailureFragment }
        assertTrue(shown().lastOrNull() is FailureFragment)

        activity.onBackPressedDispatcher.onBackPressed()
        waitUntil { shown().none { it is FailureFragment } }
        assertTrue(shown().none { it is FailureFragment })
        assertTrue(shown().last() is SplashFragment)
    }
}
