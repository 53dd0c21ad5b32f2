/*
 * Holds one cached item's parsed key, eviction resistance, total and cached lengths, and spans.
 */
package app.cache.evictor

import androidx.media3.datasource.cache.CacheSpan
import cache.CacheKeyInfo

data class CacheBucket(
    val keyInfo: CacheKeyInfo,
    val evictionResistance: Int,
    val totalLength: Long,
    val cachedLength: Long,
    val spans: MutableSet<CacheSpan>,
)
