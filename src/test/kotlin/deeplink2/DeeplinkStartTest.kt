package deeplink2

import android.content.Intent
import android.net.Uri
import androidx.fragment.app.FragmentActivity
import app.di2.PaywallLinkKey
import app.model.LinkHolder
import app.startup.AppHost
import app.startup.onboardingSeen
import app.startup.ProcessEnd
import app.talmeno.TalmeNoFragment
import eu.calmenix.mediabox.core.MediaboxActivity
import link.Link
import org.kodein.di.direct
import org.kodein.di.instance
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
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

    private fun start(link: String): MediaboxActivity {
        val app = RuntimeEnvironment.getApplication()
        onboardingSeen(app)
        // The link goes where the manifest's filters send it, as a browser's link does on a device.
        val view = Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE).setPackage(app.packageName)
        assertEquals(MediaboxActivity::class.java.name, view.resolveActivity(app.packageManager)?.className)
        val activity = AppHost.launch(link)
        // The crash reporter would end the test's process on an uncaught exception: the test fails with it instead.
        Thread.setDefaultUncaughtExceptionHandler { _, e -> crashes += e }
        return activity
    }

    private fun models(activity: FragmentActivity) = AppHost.models(AppHost.host(activity))

    @Test
    fun aStackLinkOpensItsSectionsScreenAfterTheStart() {
        val activity = start("mediabox://open?stack=parental")
        val models = { models(activity) }
        AppHost.answerGate(AppHost.host(activity), right = true)
        assertTrue(AppHost.waitFor(120_000) { AppHost.fragments(AppHost.host(activity)).any { it is TalmeNoFragment } })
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
        val released = AppHost.waitFor(120_000) { opened() == player || opened() == paywall }
        assertTrue(models(activity).toString(), released)
        assertTrue(models(activity).toString(), models(activity).any { it is WheelScreenLink })
    }
}
