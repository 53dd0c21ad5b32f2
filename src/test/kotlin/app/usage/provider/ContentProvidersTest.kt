/*
 * Checks that rows inserted through content URIs end up in the app's repositories. Each test
 * installs the providers on the Robolectric application, inserts ContentValues through its content
 * resolver, then polls the DI-bound store with eventually until the write shows, since the stored
 * value may appear only after insert returns. The @After hook ends the process so that the next
 * test gets a fresh application.
 */
package app.usage.provider

import android.content.ContentValues
import android.net.Uri
import app.run.StartApp
import app.startup.MainApplication
import app.usage.repository.AppUsageRepository
import app.startup.ProcessEnd
import domain.repository.MetricsStore
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.direct
import org.kodein.di.instance
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import kotlin.time.Duration.Companion.minutes

/** The providers through which the game process hands back its usage and its scores to the app. */
@RunWith(RobolectricTestRunner::class)
class ContentProvidersTest {
    private val app = RuntimeEnvironment.getApplication() as MainApplication

    // Each test's application is a new process.
    @After
    fun endTheProcess() = ProcessEnd.run()

    /**
     * Reads once, then rereads every 50 ms until done accepts the value or 5 seconds pass; it
     * returns the last value either way, so a timeout surfaces as the assertion that follows
     * failing rather than as an exception here.
     */
    private fun <T> eventually(read: () -> T, done: (T) -> Boolean): T {
        val deadline = System.currentTimeMillis() + 5_000
        var value = read()
        while (!done(value) && System.currentTimeMillis() < deadline) { Thread.sleep(50); value = read() }
        return value
    }

    @Test
    fun aUsageSessionIsStoredAndOtherPathsAreRefused() {
        StartApp.installProviders(app)
        val usage = Uri.parse("content://${app.packageName}.wellbeing.app_usage/all")
        app.contentResolver.insert(usage, ContentValues().apply { put("startTimeUtc", 1_700_000_000_000L); put("duration", 120_000L) })
        val repository = app.direct.instance<AppUsageRepository>()
        val stored = eventually({ runBlocking { repository.getAllFlow().first() } }) { it.isNotEmpty() }
        // The inserted duration of 120_000 ms is read back as 2 minutes.
        assertEquals(listOf(2.minutes), stored.map { it.duration })
        val refused = runCatching {
            app.contentResolver.insert(Uri.parse("content://${app.packageName}.wellbeing.app_usage/other"), ContentValues())
        }
        // Any path other than /all under the same authority is rejected with an
        // IllegalStateException.
        assertTrue(refused.exceptionOrNull() is IllegalStateException)
    }

    @Test
    fun aScoreIsStoredAndANegativeScoreClearsIt() {
        StartApp.installProviders(app)
        val scores = Uri.parse("content://${app.packageName}.usermodel.user_score/all")
        val store = app.direct.instance<MetricsStore>()
        app.contentResolver.insert(scores, ContentValues().apply { put("id", "release-1"); put("score", 0.5) })
        assertEquals(0.5, eventually({ runBlocking { store.all.first()["release-1"] } }) { it != null })
        // A negative score for the same id removes the entry, so the map lookup then yields null.
        app.contentResolver.insert(scores, ContentValues().apply { put("id", "release-1"); put("score", -1.0) })
        assertEquals(null, eventually({ runBlocking { store.all.first()["release-1"] } }) { it == null })
    }
}
