package spanorder

import app.cache.evictor.CacheSpanWrapper

/** The first eviction order key of a [CacheSpanWrapper]. Kind 1: its eviction resistance (lowest goes first). */
class SpanOrderSelector(private val kind: Int) : (CacheSpanWrapper) -> Comparable<*>? {
    override fun invoke(wrapper: CacheSpanWrapper): Comparable<*>? = when (kind) {
        1 -> wrapper.resistance
        else -> throw IllegalArgumentException("kind $kind")
    }
}
