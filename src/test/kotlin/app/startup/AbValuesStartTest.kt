package app.startup

import android.os.Looper
import android.os.SystemClock
import androidx.fragment.app.FragmentActivity
import app.run.StartApp
import domain.repository.AbTestingRepositoryImpl
import eu.calmenix.mediabox.R
import eu.calmenix.mediabox.core.MediaboxActivity
import java.time.Duration
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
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

// The A/B values: the root finder loads the content root's configs as it resolves links and stores the groups drawn for
// this device under its tag (none here: no A/B file ships), so the splash's start-up job no longer waits its 10 s for them.
@RunWith(RobolectricTestRunner::class)
class AbValuesStartTest {
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun endTheProcess() = ProcessEnd.run()

    @Test
    fun theStartStoresTheAbGroupsAndReachesTheHomeSceneWithoutTheirTimeout() {
        onboardingSeen(app)
        StartApp.installProviders(app)
        val started = SystemClock.uptimeMillis()
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val activity: FragmentActivity = Robolectric.buildActivity(MediaboxActivity::class.java, intent).setup().get()
        val host = activity.supportFragmentManager.findFragmentById(R.id.navigation_host) as NavigationFragment
        fun top() = host.navViewModel.getBackStack()?.backStack?.lastOrNull()?.model
        val deadline = System.currentTimeMillis() + 60_000
        // The app's clock moves on 10 ms a turn, less than the real time a turn takes: the start's work off the main
        // thread, slower on a loaded machine, adds little to it, and the A/B values' wait (10 s of it) would still show.
        while (top() !is WheelScreenLink && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            Thread.sleep(20)
        }
        assertTrue(top() is WheelScreenLink)
        // The app's clock: the start-up job's wait for the A/B values would alone take 10 s of it.
        val took = SystemClock.uptimeMillis() - started
        assertTrue("the start took $took ms of the app's clock", took < 10_000)
        val groups = runBlocking { (app as MainApplication).direct.instance<AbTestingRepositoryImpl>().get(null).first() }
        assertEquals(emptyMap<String, String>(), groups)
    }
}
