package app.cache.evictor

import cache.CacheKeyInfo
import app.flow.LiveValue
import java.nio.ByteBuffer

/**
 * A span listener which maintains a collection of known cache spans and the total bytes in the cache.
 */
open class CacheSpanTracker : androidx.media3.datasource.cache.CacheEvictor {

    /**
     * Writes happen under synchronized(spansByKey). Buckets keep the order in which their keys
     * were first seen.
     */
    val spansByKey = LinkedHashMap<String, CacheBucket>()

    /** Emitted from [onCacheInitialized]. */
    val cleared = LiveValue<Unit>()

    /** The set of keys whose cached spans cover their full content length. */
    val fullyCachedKeys = LiveValue<Set<CacheKeyInfo>>(emptySet())

    /** The total number of bytes in the cache. */
    val totalBytes = LiveValue<Long>(0L)

    override fun onSpanAdded(cache: androidx.media3.datasource.cache.Cache, span: androidx.media3.datasource.cache.CacheSpan) {
        // A negative span length counts as zero in every total.
        val length = span.length.coerceAtLeast(0L)
        var bucket: CacheBucket
        synchronized(spansByKey) {
            val existing = spansByKey[span.key]
            if (existing != null) {
                existing.spans.add(span)
                bucket = existing.copy(cachedLength = existing.cachedLength + length)
            } else {
                val keyInfo = CacheKeyInfo.fromKey(span.key)
                val imageType = keyInfo.imageType
                // The priority comes from the mapped image type, from 5000 down to 2000. Keys with
                // no image type or an unmapped one get 1000.
                val priority = when (if (imageType == null) -1 else ImageRequestTypeMapping.switchMap[imageType.ordinal]) {
                    1 -> 5000
                    2 -> 4000
                    3, 4, 5, 6 -> 3000
                    7, 8, 9, 10, 11 -> 2000
                    else -> 1000
                }
                // A totalLength of -1 means unknown. Any new bucket therefore triggers the
                // metadata read below.
                bucket = CacheBucket(keyInfo, priority, -1L, span.length.coerceAtLeast(0L), mutableSetOf(span))
            }
            // The total length is read from the content metadata once more bytes are cached than known
            if (bucket.totalLength < bucket.cachedLength) {
                // The value is read as an 8-byte big-endian long. With no entry it stays -1, and
                // the check below then does not count the key as fully cached.
                val bytes = cache.getContentMetadata(span.key).get("exo_len", null as ByteArray?)
                bucket = bucket.copy(totalLength = if (bytes != null) ByteBuffer.wrap(bytes).long else -1L)
            }
            spansByKey[span.key] = bucket
        }
        // A new set is published only when the key is missing, which avoids redundant emissions.
        if (bucket.totalLength >= 0L && bucket.cachedLength >= bucket.totalLength) {
            val keyInfo = bucket.keyInfo
            val keys = fullyCachedKeys
            val current = keys.value.takeUnless { it.contains(keyInfo) }
            if (current != null) {
                keys.value = current.toSet() + keyInfo
            }
        }
        totalBytes.value = totalBytes.value + length
    }

    final override fun onSpanRemoved(cache: androidx.media3.datasource.cache.Cache, span: androidx.media3.datasource.cache.CacheSpan) {
        val length = span.length.coerceAtLeast(0L)
        val bucket = spansByKey[span.key]
        if (bucket != null) {
            // This keeps the old cachedLength when the last span is removed.
            var remainingLength = bucket.cachedLength
            synchronized(spansByKey) {
                bucket.spans.remove(span)
                if (bucket.spans.isEmpty()) {
                    spansByKey.remove(span.key)
                } else {
                    remainingLength = (bucket.cachedLength - length).coerceAtLeast(0L)
                    spansByKey[span.key] = bucket.copy(cachedLength = remainingLength)
                }
            }
            // The key leaves the fully-cached set when no spans remain or the remaining bytes drop
            // below the total.
            if (bucket.spans.isEmpty()) {
                removeFullyCachedKey(bucket.keyInfo)
            } else if (remainingLength < bucket.totalLength) {
                removeFullyCachedKey(bucket.keyInfo)
            }
        }
        // The length is subtracted even when no bucket exists for the key.
        totalBytes.value = totalBytes.value - length
    }

    final override fun onSpanTouched(cache: androidx.media3.datasource.cache.Cache, span: androidx.media3.datasource.cache.CacheSpan, newSpan: androidx.media3.datasource.cache.CacheSpan) {
        // An identical key, position and length is a no-op. Any other change is handled as a
        // removal of the old span followed by an addition of the new one, so lengths are
        // subtracted before they are re-added.
        if (span.key == newSpan.key) {
            val position = span.position
            val newPosition = newSpan.position
            if (position == newPosition && span.length == newSpan.length) {
                return
            }
        }
        onSpanRemoved(cache, span)
        onSpanAdded(cache, newSpan)
    }

    override fun onStartFile(cache: androidx.media3.datasource.cache.Cache, key: String, position: Long, length: Long) {
    }

    /** Touches are handled in [onSpanTouched], so the cache reports them. */
    override fun requiresCacheSpanTouches(): Boolean = true

    final override fun onCacheInitialized() {
        cleared.value = Unit
    }

    /**
     * A new set is published only when the key is present, so removing an absent key emits
     * nothing.
     */
    fun removeFullyCachedKey(keyInfo: CacheKeyInfo) {
        val keys = fullyCachedKeys
        val current = keys.value.takeIf { it.contains(keyInfo) }
        if (current != null) {
            keys.value = current.toSet() - keyInfo
        }
    }
}
