package app.startup

import android.view.View
import app.talmeno.TalmeNoFragment
import domain.repository.PreferencesRepository
import eu.calmenix.mediabox.R
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import onboarding.OnboardingFragment
import onboarding3.OnboardingScreenLink
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.direct
import org.kodein.di.instance
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import peldetix.PeldeTixFragment
import wheel.WheelScreenLink

// The onboarding on a first run: the launch file names onboarding revision 1, which a fresh install has not shown, so
// the splash hands on to onboarding:/// (the onboarding screen file with its episode step) carrying the splash's own
// next screen; the onboarding's skip button stores the revision as seen and goes on to the home scene. A start with
// that revision stored goes straight to the home scene (AppStartTest). A link the app was started with waits (the deeplink
// manager keeps it) until the onboarding has handed on, then opens its screen over the home scene.
@RunWith(RobolectricTestRunner::class)
class OnboardingTest {
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun endTheProcess() = ProcessEnd.run()

    @Test
    fun firstRunShowsTheOnboardingWhoseEndGoesHomeAndStoresItAsSeen() {
        val host = AppHost.host(AppHost.launch())
        assertTrue("top: ${AppHost.topModel(host)}", AppHost.waitFor(60_000) { AppHost.fragments(host).any { it is OnboardingFragment } })
        assertEquals("mediabox://localhost/onboarding/", (AppHost.topModel(host) as OnboardingScreenLink).link.url)
        val onboarding = AppHost.fragments(host).filterIsInstance<OnboardingFragment>().single()
        // The step's screen: the episode player in the onboarding's container.
        assertTrue(AppHost.waitFor(60_000) { onboarding.childFragmentManager.fragments.singleOrNull() is PeldeTixFragment })
        onboarding.requireView().findViewById<View>(R.id.linkButton)!!.performClick()
        assertTrue(AppHost.waitFor(60_000) { AppHost.topModel(host) is WheelScreenLink })
        val settings = (app as MainApplication).direct.instance<PreferencesRepository>()
        // The revision is stored as the onboarding ends (off the main thread).
        assertTrue(AppHost.waitFor(60_000) { runBlocking { settings.onboardingRevisionEntry().first() } == 1L })
    }

    @Test
    fun aFirstRunsStartLinkOpensItsScreenOnceTheOnboardingIsSkipped() {
        val host = AppHost.host(AppHost.launch("mediabox://open?stack=parental"))
        AppHost.waitFor("the onboarding", 60_000) { AppHost.fragments(host).any { it is OnboardingFragment } }
        // While the onboarding shows, the link's screen does not open.
        assertTrue(AppHost.fragments(host).none { it is TalmeNoFragment })
        val onboarding = AppHost.fragments(host).filterIsInstance<OnboardingFragment>().single()
        AppHost.waitFor("the onboarding's step", 60_000) { onboarding.childFragmentManager.fragments.isNotEmpty() }
        onboarding.requireView().findViewById<View>(R.id.linkButton)!!.performClick()
        AppHost.answerGate(host, right = true)
        AppHost.waitFor("the linked parental area", 60_000) { AppHost.fragments(host).any { it is TalmeNoFragment } }
        assertTrue(AppHost.models(host).toString(), AppHost.models(host).any { it is WheelScreenLink })
    }
}
