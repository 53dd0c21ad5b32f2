package app.analytics

import android.content.ContentValues
import android.net.Uri
import app.startup.AppHost
import app.startup.ProcessEnd
import app.startup.onboardingSeen
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Test
import org.kodein.di.DIAware
import org.kodein.di.direct
import org.kodein.di.instance
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import storage3.LicenseStore
import wellbeing.usage.AppUsageAuthority
import wheel.WheelScreenLink

// Session analytics: a session's end is written to the usage history (the usage watchdog's insert into the app usage
// provider); the history's listener (ActiveUserNewRecurring, the analytics module's AnalyticsSender) then records the
// active-user event of each period whose threshold a first session reaches, in the analytics database.
@RunWith(RobolectricTestRunner::class)
class ActiveUserEventsTest {
    @After fun endTheProcess() = ProcessEnd.run()

    @Test
    fun aSessionWrittenToTheUsageHistoryGivesTheActiveUserEvents() {
        val app = RuntimeEnvironment.getApplication()
        onboardingSeen(app)
        val host = AppHost.host(AppHost.launch())
        // The events name the content's region and locale: the content is in once the home scene shows.
        AppHost.waitFor("the home scene", 60_000) { AppHost.topModel(host) is WheelScreenLink }
        val di = (app as DIAware).di.direct
        val values = ContentValues().apply {
            put("startTimeUtc", System.currentTimeMillis() - 60_000)
            put("duration", 60_000L)
        }
        app.contentResolver.insert(Uri.parse("content://${di.instance<AppUsageAuthority>().authority}/all"), values)

        val events = { runBlocking { di.instance<LicenseStore>().getAll().first() }.map { it.json } }
        AppHost.waitFor("the active-user events stored") { events().count { "CountActiveInstallation" in it } > 1 }
    }
}
