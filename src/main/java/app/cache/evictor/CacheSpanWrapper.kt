/*
 * Pairs a set of cache spans with a resistance and a watch score. compareTo delegates to the
 * comparator combined from the selector and comparator, so ordering follows their rules.
 */
package app.cache.evictor

import app.io.combineSources
import spanorder.SpanOrderComparator
import spanorder.SpanOrderSelector
import spanutil.SpanFunctions

data class CacheSpanWrapper(
    val cacheSpansRef: Set<androidx.media3.datasource.cache.CacheSpan>,
    val resistance: Double,
    val watchScore: Double
) : Comparable<CacheSpanWrapper> {
    val cacheSpans by lazy(SpanFunctions(this, 2))

    val comparator = combineSources(SpanOrderSelector(1), SpanOrderComparator(2))

    override fun compareTo(other: CacheSpanWrapper) = comparator.compare(this, other)
}
