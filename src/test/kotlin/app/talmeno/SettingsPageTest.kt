package app.talmeno

import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.di2.PaywallLinkKey
import app.model.Template
import app.navigation2.Binding
import app.run.StartApp
import app.startup.ProcessEnd
import domain.repository.DeviceStateRepository
import eu.calmenix.mediabox.R
import eu.calmenix.mediabox.core.MediaboxActivity
import java.time.Duration
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import link.Link
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.direct
import org.kodein.di.instance
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import presentation.widget.LinkSwitch
import presentation.feature.navigation.NavigationEvent
import presentation.feature.navigation.NavigationFragment
import presentation.feature.settings2.SettingsFragment

// The parental area's settings page, opened from the hub: its Autoplay switch keeps its value.
@RunWith(RobolectricTestRunner::class)
class SettingsPageTest {
    private lateinit var host: NavigationFragment

    @After
    fun endTheProcess() = ProcessEnd.run()

    private fun screens(): List<Fragment> {
        fun all(f: Fragment): List<Fragment> = listOf(f) + f.childFragmentManager.fragments.flatMap { all(it) }
        return all(host)
    }

    private fun <T> await(what: String, get: () -> T?): T {
        val deadline = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < deadline) {
            get()?.let { return it }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
        throw AssertionError("not seen: $what")
    }

    private fun autoplaySwitch(page: SettingsFragment): LinkSwitch {
        val rows: RecyclerView = page.viewBinding.items
        await("the page's rows") { rows.adapter?.itemCount?.takeIf { it > 0 } }
        rows.measure(0, 0)
        rows.layout(0, 0, 1080, 1920)
        return rows.getChildAt(0).findViewById<LinkSwitch>(R.id.linkSwitch)!!
    }

    @Test
    fun autoplaySwitchKeepsItsValue() {
        val app = RuntimeEnvironment.getApplication()
        StartApp.installProviders(app)
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val activity = Robolectric.buildActivity(MediaboxActivity::class.java, intent).setup().get()
        host = activity.supportFragmentManager.findFragmentById(R.id.navigation_host) as NavigationFragment
        host.handleNavigationEvent(NavigationEvent.OfflineModeNavigationAction(host.direct.instance<() -> Link>(PaywallLinkKey.GET_SETTINGS_SCREEN_LINK)()))
        val hub = await("the parental area") { screens().filterIsInstance<TalmeNoFragment>().firstOrNull() }
        // What the hub's menu sends for its settings page.
        hub.handleNavigationEvent(NavigationEvent.NavigateModel(Binding.Page("settings", Binding.Page.Kind.SETTINGS, Template("Settings"))))
        val page = await("the settings page") { screens().filterIsInstance<SettingsFragment>().firstOrNull() }
        val variables: DeviceStateRepository = host.direct.instance()
        val switch = autoplaySwitch(page)
        assertEquals("Autoplay", switch.titleTextView.text.toString())
        assertEquals(false, switch.switchView.isChecked)
        switch.performClick()
        await("the value kept") { runBlocking { variables.getCustomVariable("custom:autoplay").first() }.takeIf { it == "true" } }
        // The page reads the kept value back: the switch shows it on.
        await("the switch on") { autoplaySwitch(page).switchView.isChecked.takeIf { it } }
    }
}
