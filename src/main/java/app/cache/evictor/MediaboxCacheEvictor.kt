/*
 * Keeps a media cache under a size limit by evicting spans when a span is added or a write of
 * known length starts. The limit is read from a flow at most about once a minute, and eviction
 * passes are throttled to one per 30 seconds. Spans whose content is bookmarked are spared; the
 * rest are wrapped with their eviction resistance and watch score, sorted, and removed from the
 * front until usage sits 16 MiB below the limit. Per-key spans and the byte total come from the
 * inherited CacheSpanTracker state, and the superclass hook runs before each check.
 */
package app.cache.evictor

import android.os.SystemClock
import app.content2.FileIoUtils
import app.io.asEffect
import app.io.bindBlocking
import app.io.effect
import app.io.handleError
import app.io.map
import domain.usecase.watchtime.WatchScoreSource
import bookmark.usecase.BookmarkFlowSelector
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first

class MediaboxCacheEvictor(
    private val watchScoreMapUseCase: WatchScoreSource,
    private val bookmarkFlowUseCase: BookmarkFlowSelector,
    private val maxSizeBytesFlow: Flow<Long>,
) : CacheSpanTracker() {

    /**
     * Start of the last eviction pass; drives the 30-second throttle.
     */
    private var lastEvictionTime: Long = 0 // elapsedRealtime
    /**
     * Cached limit, reused while the last successful read is under a minute old.
     */
    private var lastMaxSizeBytes: Long = 0
    private var lastCheckTime: Long = 0

    override fun onSpanAdded(cache: androidx.media3.datasource.cache.Cache, span: androidx.media3.datasource.cache.CacheSpan) {
        super.onSpanAdded(cache, span)
        // The new span is already included in the byte total, so no extra bytes are requested;
        // exceptions are rethrown unchanged.
        runCatching { evictIfNeeded(cache, extraBytesNeeded = 0) }.getOrThrow()
    }

    override fun onStartFile(cache: androidx.media3.datasource.cache.Cache, key: String, position: Long, length: Long) {
        // The length is unknown, so no eviction is needed.
        if (length == -1L) return
        // The bytes about to be written count toward the limit, so room is made before the write.
        runCatching { evictIfNeeded(cache, length) }.getOrThrow()
    }

    fun evictIfNeeded(cache: androidx.media3.datasource.cache.Cache, extraBytesNeeded: Long) {
        val maxSizeBytes: Long = if (SystemClock.elapsedRealtime() - lastCheckTime > 60000) {

            val maxSize: Long? = FileIoUtils.runBlocking {
                maxSizeBytesFlow.first()
            }

            // A null limit means no limit for this call only; lastCheckTime stays put, so the next
            // call reads the flow again.
            if (maxSize != null) {
                lastCheckTime = SystemClock.elapsedRealtime()
                lastMaxSizeBytes = maxSize
                maxSize
            } else {
                Long.MAX_VALUE
            }
        } else {
            lastMaxSizeBytes
        }
        val currentBytes: Long = totalBytes.value + extraBytesNeeded
        if (currentBytes <= maxSizeBytes || spansByKey.isEmpty()) {
            return
        }

        run {
            val currentTime = SystemClock.elapsedRealtime()
            val timeDeltaMs = currentTime - lastEvictionTime
            val aggressiveEvictionDeltaMs = 30000L // 30 seconds
            // The timestamp is set before any spans are chosen, so a pass that frees nothing still
            // blocks the next 30 seconds.
            if (timeDeltaMs < aggressiveEvictionDeltaMs) {
                // We evicted the cache in the last 30 seconds, so we won't evict it now.
                return
            }
            lastEvictionTime = currentTime
        }

        // Wrap the spans of the releases that are not bookmarked and sort them.
        val cacheSpanWrappers: List<CacheSpanWrapper> = effect {
            // On failure every watch score falls back to 0.0.
            val watchScoreMap = watchScoreMapUseCase.scores
                .asEffect()
                .handleError(
                    tag = "MediaboxCacheEvictor",
                    message = "Failed to get the watch score map for the cache eviction!",
                    default = emptyMap(),
                )
                .invoke()
            // On failure nothing counts as bookmarked, so every key becomes a candidate.
            val bookmarkList: Set<String> = bookmarkFlowUseCase.invoke()
                .asEffect()
                .map { it.toSet() }
                .handleError(
                    tag = "MediaboxCacheEvictor",
                    message = "Failed to get the bookmarked releases set for the cache eviction!",
                    default = emptySet(),
                )
                .invoke()
            val wrappers = spansByKey
                .filterValues { wrapper ->
                    val episodeId: String = wrapper.keyInfo.contentId.orEmpty()
                    episodeId !in bookmarkList
                }
                .values
                .map { wrapper ->
                    val episodeId: String = wrapper.keyInfo.contentId.orEmpty()
                    val watchScore = watchScoreMap[episodeId]
                    // sorted() uses CacheSpanWrapper's own ordering; the first wrappers are
                    // evicted first.
                    CacheSpanWrapper(
                        cacheSpansRef = wrapper.spans,
                        resistance = wrapper.evictionResistance.toDouble(),
                        watchScore = watchScore?.score ?: 0.0,
                    )
                }
                .sorted()
            wrappers
        }.bindBlocking().fold(
            ifLeft = {
                emptyList()
            },
            ifRight = {
                it
            },
        )

        // Empty when every key is bookmarked or the effect failed.
        if (cacheSpanWrappers.isEmpty()) {
            return
        }

        // Frees down to 16 MiB under the limit: with a 100 MiB limit and 110 MiB in use, 26 MiB
        // must go.
        var bytesToFree = (currentBytes + 16 * 1024 * 1024) - maxSizeBytes

        var idx = 0
        var spansToRemove = mutableSetOf<androidx.media3.datasource.cache.CacheSpan>()

        while (bytesToFree > 0 && idx <= cacheSpanWrappers.lastIndex) {
            val wrapper = cacheSpanWrappers[idx]

            // Whole spans are taken, so the freed amount can overshoot; the wrapper's span
            // collection is consumed as it goes.
            while (bytesToFree > 0 && wrapper.cacheSpans.isNotEmpty()) {
                val span = wrapper.cacheSpans.first()
                wrapper.cacheSpans.remove(span)
                spansToRemove.add(span)
                bytesToFree -= span.length
            }

            idx++
        }

        // Spans are removed only after selection ends; a failed removal is printed and the rest
        // still proceed.
        for (span in spansToRemove) {
            try {
                cache.removeSpan(span)
            } catch (e: androidx.media3.datasource.cache.Cache.CacheException) {
                e.printStackTrace()
            }
        }
    }
}
