package spanutil

import androidx.media3.datasource.cache.CacheSpan
import app.cache.evictor.CacheSpanWrapper

/**
 * The lazy initializers of [CacheSpanWrapper]. Kind 2: the wrapper's spans, least recently touched
 * first, as the list the evictor takes them from.
 */
class SpanFunctions(private val wrapper: CacheSpanWrapper, private val kind: Int) : () -> MutableList<CacheSpan> {
    override fun invoke(): MutableList<CacheSpan> = when (kind) {
        2 -> wrapper.cacheSpansRef.sortedBy { it.lastTouchTimestamp }.toMutableList()
        else -> throw IllegalArgumentException("kind $kind")
    }
}
