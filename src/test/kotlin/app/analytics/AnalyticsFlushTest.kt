package app.analytics

import android.os.Looper
import app.analytics.events.EventEntityType
import app.run.StartApp
import app.startup.ProcessEnd
import eu.calmenix.mediabox.analytics.mediabox.worker.FlushAnalyticsWorker
import java.time.Duration
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import license.api.LicenseRepository
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.DIAware
import org.kodein.di.direct
import org.kodein.di.instance
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowApplication
import standin.AnalyticsEventsServer
import storage3.LicenseStore

// An event kept in the analytics database goes out when the flush worker runs (the application's AnalyticsStarter
// enqueues it with WorkManager): the worker posts the app's events to the analytics endpoint (its stand-in here) and
// the events it sent are no longer pending.
@RunWith(RobolectricTestRunner::class)
class AnalyticsFlushTest {
    @After fun endTheProcess() = ProcessEnd.run()

    @Test
    fun aStoredEventReachesTheEndpointWhenTheWorkerRuns() {
        val app = RuntimeEnvironment.getApplication()
        // The app's own process, as on a device (WorkManager schedules work only there; Robolectric names none).
        ShadowApplication.setProcessName(app.packageName)
        app.applicationInfo.processName = app.packageName
        StartApp.installProviders(app)
        val di = (app as DIAware).di.direct
        AnalyticsEventsServer.received.clear()
        runBlocking { di.instance<LicenseRepository>().update("mediabox", EventEntityType.CountContentView("world", "en-US", "first-steps", 12.0)) }

        di.instance<FlushAnalyticsWorker.AnalyticsStarter>().convert(MainScope())
        val deadline = System.currentTimeMillis() + 30_000
        while (AnalyticsEventsServer.received.isEmpty() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
        val sent = AnalyticsEventsServer.received.joinToString()
        assertTrue(sent, sent.contains("\"appId\":\"mediabox\"") && sent.contains("first-steps"))
        val pending = { runBlocking { di.instance<LicenseStore>().getAll().first() } }
        while (pending().isNotEmpty() && System.currentTimeMillis() < deadline) Thread.sleep(50)
        assertTrue(pending().toString(), pending().isEmpty())
    }
}
