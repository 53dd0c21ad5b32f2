package app.startup

import android.os.Looper
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.run.StartApp
import domain.repository.PreferencesRepository
import eu.calmenix.mediabox.R
import eu.calmenix.mediabox.core.MediaboxActivity
import java.time.Duration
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
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import presentation.feature.navigation.NavigationFragment
import wheel.WheelScreenLink

// The onboarding on a first run: the launch file names onboarding revision 1, which a fresh install has not shown, so
// the splash hands on to onboarding:/// (the onboarding screen file with its episode step) carrying the splash's own
// next screen; the onboarding's skip button stores the revision as seen and goes on to the home scene. A start with
// that revision stored goes straight to the home scene (AppStartTest).
@RunWith(RobolectricTestRunner::class)
class OnboardingTest {
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun endTheProcess() = ProcessEnd.run()

    private fun launch(): FragmentActivity {
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        return Robolectric.buildActivity(MediaboxActivity::class.java, intent).setup().get()
    }

    private fun host(activity: FragmentActivity) =
        activity.supportFragmentManager.findFragmentById(R.id.navigation_host) as NavigationFragment

    private fun fragments(activity: FragmentActivity): List<Fragment> {
        fun all(f: Fragment): List<Fragment> = listOf(f) + f.childFragmentManager.fragments.flatMap { all(it) }
        return all(host(activity))
    }

    private fun topModel(activity: FragmentActivity) = host(activity).navViewModel.getBackStack()?.backStack?.lastOrNull()?.model

    private fun waitFor(ms: Long, done: () -> Boolean): Boolean {
        val deadline = System.currentTimeMillis() + ms
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
        return done()
    }

    @Test
    fun firstRunShowsTheOnboardingWhoseEndGoesHomeAndStoresItAsSeen() {
        StartApp.installProviders(app)
        val activity = launch()
        assertTrue("top: ${topModel(activity)}", waitFor(60_000) { fragments(activity).any { it is OnboardingFragment } })
        assertEquals("mediabox://localhost/onboarding/", (topModel(activity) as OnboardingScreenLink).link.url)
        val onboarding = fragments(activity).filterIsInstance<OnboardingFragment>().single()
        // The step's screen: the episode player in the onboarding's container.
        assertTrue(waitFor(10_000) { onboarding.childFragmentManager.fragments.isNotEmpty() })
        onboarding.requireView().findViewById<View>(R.id.linkButton)!!.performClick()
        assertTrue(waitFor(30_000) { topModel(activity) is WheelScreenLink })
        val settings = (app as MainApplication).direct.instance<PreferencesRepository>()
        // The revision is stored as the onboarding ends (off the main thread).
        assertTrue(waitFor(10_000) { runBlocking { settings.onboardingRevisionEntry().first() } == 1L })
    }
}
