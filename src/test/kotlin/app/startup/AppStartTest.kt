package app.startup

import android.os.Looper
import androidx.fragment.app.Fragment
import app.run.StartApp
import eu.calmenix.mediabox.R
import eu.calmenix.mediabox.core.MediaboxActivity
import java.time.Duration
import org.junit.Assert.assertTrue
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
}
