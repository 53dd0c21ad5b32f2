package acra

import analytics.model.AnalyticsData
import android.app.Application
import android.content.Context
import app.startup.MainApplication
import domain.repository.AnalyticsTracker
import kotlinx.coroutines.runBlocking
import org.acra.ACRA
import org.acra.config.CoreConfiguration
import org.acra.config.HttpSenderConfiguration
import org.acra.sender.JobSenderService
import org.acra.sender.SendingConductor
import org.acra.util.IOUtils
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import standin.CrashReportServer

// The crash report: MainApplication starts ACRA with the app's configuration as its base context is attached; the
// breadcrumb tracker (one of the app's analytics trackers) records a screen; a crash is written as a JSON report that carries the
// breadcrumb and the app's version, and is handed to the HTTP sender (a scheduled sending job), which posts it to the report
// URI (the setting points it at the stand-in server on this machine).
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CrashReportTest {
    /** The app's start of crash reporting alone (its onCreate starts the rest of the app, once a process). */
    private class CrashReportingStart : MainApplication() {
        fun attachTo(base: Context) = attachBaseContext(base)
    }

    @Test
    fun aCrashIsWrittenAsAReportWithItsBreadcrumbsAndHandedToTheHttpSender() {
        val app = RuntimeEnvironment.getApplication()
        System.setProperty("crash.reports.uri", CrashReportServer.uri)
        CrashReportingStart().attachTo(app)
        assertTrue(ACRA.isInitialised)
        // The breadcrumb tracker, as the app's creator makes it (app/di10/KodeinBindingFactory2Called.kt kind 11).
        val breadcrumbs: AnalyticsTracker = PlaybackBreadcrumbLogger()
        runBlocking { breadcrumbs.sendStart(AnalyticsData()) }

        ACRA.errorReporter.handleSilentException(IllegalStateException("boom"))

        val reports = listOf("ACRA-approved", "ACRA-unapproved").flatMap { app.getDir(it, Context.MODE_PRIVATE).listFiles().orEmpty().toList() }
        val report = JSONObject(reports.single().readText())
        assertTrue(report.getString("STACK_TRACE").contains("IllegalStateException: boom"))
        assertEquals("1.0", report.getString("APP_VERSION_NAME"))
        val custom = report.getJSONObject("CUSTOM_DATA")
        assertTrue(custom.keys().asSequence().any { it.startsWith("breadcrumb:") && it.endsWith(":Screen") })

        val job = app.getSystemService(android.app.job.JobScheduler::class.java)!!.allPendingJobs.single()
        assertEquals(JobSenderService::class.java.name, job.service.className)
        val config = IOUtils.deserialize(CoreConfiguration::class.java, job.extras.getString("acraConfig"))!!
        val sender = config.pluginConfigurations.filterIsInstance<HttpSenderConfiguration>().single()
        assertEquals(CrashReportServer.uri, sender.uri)

        // What the scheduled job runs: the report goes out and is no longer kept.
        SendingConductor(app, config).sendReports(false, android.os.Bundle())
        val sent = JSONObject(CrashReportServer.received.single())
        assertEquals(report.getString("REPORT_ID"), sent.getString("REPORT_ID"))
        assertTrue(listOf("ACRA-approved", "ACRA-unapproved").all { app.getDir(it, Context.MODE_PRIVATE).listFiles().isNullOrEmpty() })
    }
}
