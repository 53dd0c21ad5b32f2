package presentation.feature.navigation

import androidx.fragment.app.Fragment
import app.link.HomeLinkProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import app.startup.AppHost
import app.startup.ProcessEnd
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import presentation.feature.failure.FailureFragment
import splash.SplashFragment

/**
 * The launcher's navigation host: a link pushed onto its back stack opens its screen, and back closes it; back on the
 * first screen closes the activity.
 */
@RunWith(RobolectricTestRunner::class)
class NavigationHostTest {
    // Each test's application is a new process.
    @After
    fun endTheProcess() = ProcessEnd.run()

    @Test
    fun aLinkThatNoScreenAnswersOpensTheFailureScreenAndBackReturnsToTheSplash() {
        val activity = AppHost.launch()
        val host = AppHost.host(activity)
        fun shown(): List<Fragment> = host.childFragmentManager.fragments.filter { it.isAdded && !it.isRemoving }
        fun waitUntil(what: () -> Boolean) = AppHost.waitFor(10_000, what)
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

    @Test
    fun backOnTheFirstScreenClosesTheActivity() {
        val activity = AppHost.launch()
        val host = AppHost.host(activity)
        AppHost.waitFor(10_000) { AppHost.models(host).size == 1 }
        assertEquals(1, AppHost.models(host).size)

        // With one entry the host leaves back alone, and no screen holds the screen on.
        activity.onBackPressedDispatcher.onBackPressed()
        assertTrue(activity.isFinishing)
    }
}
