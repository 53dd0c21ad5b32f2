package app.startup

import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.Uri
import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.run.StartApp
import app.ui.support.GartaLioDialogFragment
import eu.calmenix.mediabox.R
import eu.calmenix.mediabox.core.MediaboxActivity
import java.time.Duration
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowNetworkInfo
import presentation.feature.navigation.NavigationFragment

/**
 * The app as the app-starting tests start it: the manifest's application with its content providers (as StartApp
 * creates them), the launcher activity (or the activity started with a link), its navigation host and the screens'
 * fragments under it, and waits that run the main looper while the app's background work answers.
 */
object AppHost {
    private val app get() = RuntimeEnvironment.getApplication()

    /** The launcher activity started as a device starts it; with [link], started with a VIEW intent of that link. */
    fun launch(link: String? = null): MediaboxActivity = controller(link).get()

    /** As [launch], giving the activity's controller (for a new intent, or the activity's end). */
    fun controller(link: String? = null): ActivityController<MediaboxActivity> {
        StartApp.installProviders(app)
        val intent = if (link == null) app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        else Intent(Intent.ACTION_VIEW, Uri.parse(link)).setClass(app, MediaboxActivity::class.java)
        return Robolectric.buildActivity(MediaboxActivity::class.java, intent).setup()
    }

    fun host(activity: FragmentActivity) =
        activity.supportFragmentManager.findFragmentById(R.id.navigation_host) as NavigationFragment

    /** [root] and every fragment under it. */
    fun fragments(root: Fragment): List<Fragment> = listOf(root) + root.childFragmentManager.fragments.flatMap { fragments(it) }

    /** The models of the host's back stack, bottom first. */
    fun models(host: NavigationFragment) = host.navViewModel.getBackStack()?.backStack?.map { it.model }.orEmpty()

    fun topModel(host: NavigationFragment) = models(host).lastOrNull()

    /** Runs the main looper (and lets background work answer) until [done] or [ms] have passed; whether [done]. */
    fun waitFor(ms: Long, done: () -> Boolean): Boolean {
        val deadline = System.currentTimeMillis() + ms
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
        return done()
    }

    /** As [waitFor]; the test fails (timed out waiting for [what]) if [ms] pass first. */
    fun waitFor(what: String, ms: Long = 60_000, done: () -> Boolean) = assertTrue("timed out waiting for $what", waitFor(ms, done))

    /** Answers the parental gate's question ("a + b =") on its keypad, rightly or not, and waits for the gate to close. */
    fun answerGate(host: NavigationFragment, right: Boolean) {
        var gate: GartaLioDialogFragment? = null
        var question: String? = null
        waitFor("the gate's question", 60_000) {
            gate = fragments(host).filterIsInstance<GartaLioDialogFragment>().firstOrNull()
            question = gate?.viewBinding?.question?.text?.toString()?.takeIf { it.isNotEmpty() }
            question != null
        }
        val sum = question!!.removeSuffix("=").split('+').sumOf { it.trim().toInt() } + if (right) 0 else 1
        val keys = gate!!.viewBinding.run { listOf(digit0, digit1, digit2, digit3, digit4, digit5, digit6, digit7, digit8, digit9) }
        sum.toString().forEach { keys[it - '0'].performClick() }
        waitFor("the gate closed") { fragments(host).none { it is GartaLioDialogFragment } }
    }

    fun setOnline(online: Boolean) {
        val connectivity = shadowOf(app.getSystemService(ConnectivityManager::class.java))
        @Suppress("DEPRECATION")
        connectivity.setActiveNetworkInfo(
            if (online) ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED
            ) else null
        )
    }
}
