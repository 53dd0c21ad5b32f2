/*
 * Drives a BookmarkDownloadLimiter built over a real media3 DownloadManager and three flows the
 * test sets by hand: the bookmarks' size, the allowed cache size and the download progress. Each
 * interface the limiter needs is a reflection proxy that answers one method with one of these
 * flows. A test first resumes the manager, then starts the limiter, then pushes values and checks
 * the manager's paused flag. The scope is cancelled after each test so the limiter stops
 * collecting.
 */
package app.bookmark.sync

import android.app.Application
import android.os.Looper
import androidx.media3.database.StandaloneDatabaseProvider
import androidx.media3.datasource.DefaultDataSource
import androidx.media3.datasource.cache.NoOpCacheEvictor
import androidx.media3.datasource.cache.SimpleCache
import androidx.media3.exoplayer.offline.DownloadManager
import app.keyvalue.PreferenceEntry
import app.model.DownloadProgress
import bookmark.usecase.BookmarkDownloadStateSupplier
import domain.repository.PreferencesRepository
import domain.repository.ProductCatalog
import domain.repository.StateHolder
import java.io.File
import java.lang.reflect.Proxy
import java.time.Duration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

// The limiter pauses the bookmark downloads once the bookmarks fill the allowed cache size (reaching it counts as full)
// and resumes them below it; with no downloads it leaves the download manager as it is.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BookmarkDownloadLimiterTest {
    /**
     * Starts at 0 bytes of an allowed 100, so a freshly started limiter sees room left.
     */
    private val bookmarksSize = MutableStateFlow(0L)
    private val allowedSize = MutableStateFlow(100L)
    private val downloads = MutableStateFlow(DownloadProgress(0, false))
    /**
     * Dispatchers.Default runs the limiter's collection off the test thread, so its effects show
     * up later and the tests poll or wait for them.
     */
    private val scope = CoroutineScope(Dispatchers.Default)

    /**
     * Returns a proxy of the interface type whose method called name returns value; any other
     * method, including toString or hashCode, throws UnsupportedOperationException, so an
     * unexpected call fails the test.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <T> only(type: Class<T>, name: String, value: Any): T =
        Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, method, _ ->
            if (method.name == name) value else throw UnsupportedOperationException(method.name)
        } as T

    /**
     * A real DownloadManager over its own cache in the app's cache directory; Runnable::run as the
     * executor runs the download work on the calling thread.
     */
    private val manager = RuntimeEnvironment.getApplication().let { app ->
        val database = StandaloneDatabaseProvider(app)
        val cache = SimpleCache(File(app.cacheDir, "downloads"), NoOpCacheEvictor(), database)
        DownloadManager(app, database, cache, DefaultDataSource.Factory(app), Runnable::run)
    }

    private fun startLimiter() {
        // Turns allowedSize into the PreferenceEntry that the repository proxy hands out: reads go
        // to the state flow, and setAndCommit writes it back and reports success.
        val cacheSize = object : PreferenceEntry<Long>, Flow<Long> by allowedSize {
            override fun setAndCommit(value: Long): suspend () -> Boolean = { allowedSize.value = value; true }
        }
        BookmarkDownloadLimiter(
            manager,
            only(StateHolder::class.java, "getBookmarksSizeFlow", bookmarksSize),
            only(PreferencesRepository::class.java, "getCacheSizeFlow", cacheSize),
            BookmarkDownloadStateSupplier(only(ProductCatalog::class.java, "getProducts", downloads)),
        ).convert(scope)
    }

    /**
     * Checks about every 70 ms (50 ms of main-looper idling plus a 20 ms sleep) for up to 5
     * seconds; idling the main looper lets work posted to it run between checks.
     */
    private fun waitFor(what: String, check: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 5000
        while (!check()) {
            assertTrue("timed out waiting for $what", System.currentTimeMillis() < deadline)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
        }
    }

    @After fun stop() = scope.cancel()

    @Test
    fun downloadsPauseAtTheAllowedSizeAndResumeBelowIt() {
        // Sets a known start state, not paused, so the first wait shows that the limiter did the
        // pausing.
        manager.resumeDownloads()
        startLimiter()
        // 100 of 100 counts as full: reaching the limit is enough.
        bookmarksSize.value = 100
        downloads.value = DownloadProgress(2, false)
        waitFor("the downloads paused at the limit") { manager.downloadsPaused }
        downloads.value = DownloadProgress(2, true)
        // 99 is below 100, so the limiter must resume.
        bookmarksSize.value = 99
        waitFor("the downloads resumed below the limit") { !manager.downloadsPaused }
        // A larger allowed size lets a full cache go on downloading.
        bookmarksSize.value = 150
        allowedSize.value = 200
        downloads.value = DownloadProgress(2, false)
        // No change is expected, so a fixed 300 ms wait gives the limiter time to act before the
        // check; 150 is below 200, so nothing pauses.
        Thread.sleep(300)
        assertFalse(manager.downloadsPaused)
    }

    @Test
    fun withNoDownloadsTheManagerStaysAsItIs() {
        manager.resumeDownloads()
        startLimiter()
        // 500 is far past 100, yet with a count of 0 downloads the limiter must leave the manager
        // running.
        bookmarksSize.value = 500
        downloads.value = DownloadProgress(0, false)
        Thread.sleep(300)
        assertFalse(manager.downloadsPaused)
        // Paused by hand, then the cache is emptied: with still 0 downloads, the limiter must not
        // resume either.
        manager.pauseDownloads()
        bookmarksSize.value = 0
        downloads.value = DownloadProgress(0, true)
        Thread.sleep(300)
        assertTrue(manager.downloadsPaused)
    }
}
