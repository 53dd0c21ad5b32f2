package app.cache.evictor

import android.app.Application
import androidx.media3.database.StandaloneDatabaseProvider
import androidx.media3.datasource.cache.ContentMetadataMutations
import androidx.media3.datasource.cache.SimpleCache
import app.link.nav.ImageRequestType
import bookmark.usecase.BookmarkFlowSelector
import bookmark.usecase.BookmarkListSupplier
import cache.CacheKeyInfo
import domain.repository.CacheStore
import domain.repository.SyncRepository
import domain.usecase.watchtime.WatchScoreSource
import java.io.File
import java.lang.reflect.Proxy
import java.time.Duration
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flowOf
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowSystemClock

// The media cache's eviction, which the offline bookmarks rest on: past the allowed size, the spans of the releases that
// are not bookmarked go, the least resistant first (content before interface assets), until 16 MiB below the limit; a
// bookmarked release's spans stay; up to the limit nothing goes.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CacheEvictionRulesTest {
    private val app = RuntimeEnvironment.getApplication()

    @Suppress("UNCHECKED_CAST")
    private fun <T> only(type: Class<T>, name: String, value: Any): T =
        Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, method, _ ->
            if (method.name == name) value else throw UnsupportedOperationException(method.name)
        } as T

    private val evictor = MediaboxCacheEvictor(
        WatchScoreSource(only(SyncRepository::class.java, "getAll", flowOf(emptyMap<String, Any>()))),
        BookmarkFlowSelector(app, BookmarkListSupplier(only(CacheStore::class.java, "get", MutableStateFlow(listOf("bookmarked"))))),
        flowOf(40L shl 20),
    )
    private val cache = SimpleCache(File(app.cacheDir, "media"), evictor, StandaloneDatabaseProvider(app))

    /** A span written as the media cache's data sources write one: its key locked, the file started, then committed. */
    private fun write(release: String, type: ImageRequestType, mib: Int) {
        val key = CacheKeyInfo.cacheKey(CacheKeyInfo("$release/$type", type, null, release))
        val bytes = mib.toLong() shl 20
        val hole = cache.startReadWrite(key, 0, bytes)
        val file = cache.startFile(key, 0, bytes).apply { writeBytes(ByteArray(bytes.toInt())) }
        cache.commitFile(file, bytes)
        cache.releaseHoleSpan(hole)
    }

    private fun cachedMib(release: String) =
        cache.keys.filter { CacheKeyInfo.fromKey(it).contentId == release }.sumOf { cache.getCachedBytes(it, 0, Long.MAX_VALUE) } shr 20

    @Test
    fun pastTheLimitTheLeastResistantUnbookmarkedSpansGoAndBookmarkedOnesStay() {
        // A device's clock is well past its boot (the evictor reads the limit at most once a minute).
        ShadowSystemClock.advanceBy(Duration.ofMinutes(2))
        val releases = listOf("bookmarked", "font", "a", "b", "c", "new")
        write("bookmarked", ImageRequestType.CONTENT_VIDEO, 8)
        write("font", ImageRequestType.UI_FONT, 4)
        for (release in listOf("a", "b", "c")) write(release, ImageRequestType.CONTENT_VIDEO, 8)
        // 36 of 40 MiB: nothing goes.
        assertEquals(listOf(8L, 4L, 8L, 8L, 8L, 0L), releases.map(::cachedMib))
        // 8 MiB more would make 44: 20 MiB go first, from the content videos that are not bookmarked; the font stays.
        write("new", ImageRequestType.CONTENT_VIDEO, 8)
        assertEquals(listOf(8L, 4L, 0L, 0L, 0L, 8L), releases.map(::cachedMib))
    }

    @Test
    fun aReleaseIsFullyCachedOnlyOnceItsKnownLengthIsAllWritten() {
        // Its length not yet known (the server gave none, the download goes on): not fully cached.
        write("partial", ImageRequestType.CONTENT_VIDEO, 1)
        assertEquals(emptySet<String>(), evictor.fullyCachedKeys.value.map { it.contentId }.toSet())
        // Its length known and all of it written: fully cached.
        val key = CacheKeyInfo.cacheKey(CacheKeyInfo("whole/${ImageRequestType.CONTENT_VIDEO}", ImageRequestType.CONTENT_VIDEO, null, "whole"))
        cache.applyContentMetadataMutations(key, ContentMetadataMutations().also { ContentMetadataMutations.setContentLength(it, 1L shl 20) })
        write("whole", ImageRequestType.CONTENT_VIDEO, 1)
        assertEquals(setOf("whole"), evictor.fullyCachedKeys.value.map { it.contentId }.toSet())
    }
}
