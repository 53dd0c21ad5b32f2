package spanorder

import app.cache.evictor.CacheSpanWrapper

/** The second eviction order key of a [CacheSpanWrapper]. Kind 2: its watch score (lowest goes first). */
class SpanOrderComparator(private val kind: Int) : (CacheSpanWrapper) -> Comparable<*>? {
    override fun invoke(wrapper: CacheSpanWrapper): Comparable<*>? = when (kind) {
        2 -> wrapper.watchScore
        else -> throw IllegalArgumentException("kind $kind")
    }
}
