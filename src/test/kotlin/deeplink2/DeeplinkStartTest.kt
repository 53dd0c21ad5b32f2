package deeplink2

import android.content.Intent
import android.net.Uri
import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.di2.PaywallLinkKey
import app.model.LinkHolder
import app.run.StartApp
import app.startup.onboardingSeen
import app.startup.ProcessEnd
import app.talmeno.TalmeNoFragment
import eu.calmenix.mediabox.R
import eu.calmenix.mediabox.core.MediaboxActivity
import java.time.Duration
import link.Link
import org.kodein.di.direct
import org.kodein.di.instance
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import presentation.feature.navigation.NavigationFragment
import wheel.WheelScreenLink

// The activity that the manifest's deep-link filter names, started with a deep link: DeeplinkDelegate hands it to the deeplink manager, whose parsers read
// the content's deep-linking index (assets/deepLinkingIndex.json); once the start has handed on from the splash to the
// home scene, the navigation host opens the screens of the index's section that the link names, or the release that
// it names as a tapped release opens.
@RunWith(RobolectricTestRunner::class)
class DeeplinkStartTest {
    private val crashes = mutableListOf<Throwable>()

    @After
    fun endTheProcess() {
        ProcessEnd.run()
        crashes.firstOrNull()?.let { throw it }
    }

    private fun host(activity: FragmentActivity) =
        activity.supportFragmentManager.findFragmentById(R.id.navigation_host) as NavigationFragment

    private fun screens(activity: FragmentActivity): List<Fragment> {
        fun all(f: Fragment): List<Fragment> = listOf(f) + f.childFragmentManager.fragments.flatMap { all(it) }
        return all(host(activity))
    }

    private fun waitFor(ms: Long, done: () -> Boolean): Boolean {
        val deadline = System.currentTimeMillis() + ms
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
        return done()
    }

    private fun start(link: String): MediaboxActivity {
        val app = RuntimeEnvironment.getApplication()
        StartApp.installProviders(app)
        onboardingSeen(app)
        // The link goes where the manifest's filters send it, as a browser's link does on a device.
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE).setPackage(app.packageName)
        intent.component = intent.resolveActivity(app.packageManager)
        assertEquals(MediaboxActivity::class.java.name, intent.component?.className)
        val activity = Robolectric.buildActivity(MediaboxActivity::class.java, intent).setup().get()
        // The crash reporter would end the test's process on an uncaught exception: the test fails with it instead.
        Thread.setDefaultUncaughtExceptionHandler { _, e -> crashes += e }
        return activity
    }

    private fun models(activity: FragmentActivity) = host(activity).navViewModel.getBackStack()?.backStack?.map { it.model }.orEmpty()

    @Test
    fun aStackLinkOpensItsSectionsScreenAfterTheStart() {
        val activity = start("mediabox://open?stack=parental")
        val models = { models(activity) }
        assertTrue(waitFor(120_000) { screens(activity).any { it is TalmeNoFragment } })
        // The home scene stays beneath the linked screen.
        assertTrue(models().toString(), models().any { it is WheelScreenLink })
    }

    @Test
    fun aReleaseLinkOpensTheReleaseAsATapDoes() {
        val activity = start("mediabox://open?release=first-steps")
        // The shipped content's one release: the player when it is accessible, else the paywall.
        val player = activity.direct.instance<() -> Link>(tag = PaywallLinkKey.GET_PLAYER_SCREEN_LINK)().origin
        val paywall = activity.direct.instance<() -> Link>(tag = PaywallLinkKey.GET_PAYWALL_SCREEN_LINK)().origin
        // A screen's model keeps its link's route (the link itself is resolved against the content).
        val opened = { (models(activity).lastOrNull() as? LinkHolder)?.link?.origin }
        val released = waitFor(120_000) { opened() == player || opened() == paywall }
        assertTrue(models(activity).toString(), released)
        assertTrue(models(activity).toString(), models(activity).any { it is WheelScreenLink })
    }
}
