package app.analytics

import android.content.Context
import app.startup.AppHost
import app.startup.MainApplication
import app.startup.ProcessEnd
import domain.repository.PreferencesRepository
import kotlinx.coroutines.runBlocking
import org.acra.ACRA
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.direct
import org.kodein.di.instance
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import splash.SplashFragment

// A screen the app shows is reported to its analytics trackers: the splash's view goes through its screen observer to
// every bound tracker, among them the crash reporter's breadcrumbs (acra.PlaybackBreadcrumbLogger), which a crash
// report then carries (the opt-out's rule: AnalyticsSendRulesTest).
@RunWith(RobolectricTestRunner::class)
class ScreenViewAnalyticsTest {
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun endTheProcess() = ProcessEnd.run()

    /** The screen breadcrumbs that a crash report written after the splash has shown carries. */
    private fun screenBreadcrumbsAfterTheSplash(): List<String> {
        runBlocking { (app as MainApplication).direct.instance<PreferencesRepository>().setAnalyticsOptOut(null)() }
        val host = AppHost.host(AppHost.launch())
        fun splashShown() = host.childFragmentManager.fragments.any { it is SplashFragment }
        AppHost.waitFor(20_000) { splashShown() }
        assertTrue(splashShown())
        // The trackers are called on the app's background scope.
        Thread.sleep(2_000)
        ACRA.errorReporter.handleSilentException(IllegalStateException("report"))
        val reports = listOf("ACRA-approved", "ACRA-unapproved").flatMap { app.getDir(it, Context.MODE_PRIVATE).listFiles().orEmpty().toList() }
        val custom = JSONObject(reports.single().readText()).getJSONObject("CUSTOM_DATA")
        return custom.keys().asSequence().filter { it.startsWith("breadcrumb:") && it.endsWith(":Screen") }.map { custom.getString(it) }.toList()
    }

    @Test
    fun theSplashsViewReachesTheTrackers() {
        val screens = screenBreadcrumbsAfterTheSplash()
        assertEquals(1, screens.size)
        assertTrue(screens.single(), screens.single().startsWith("Opened a screen"))
    }
}
