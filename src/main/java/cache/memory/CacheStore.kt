/*
 * Contract for a keyed image cache: lookup, timestamped put with metadata, removal reporting
 * success, clearing.
 */
package cache.memory

import app.core.ImageSource

interface CacheStore {

    fun get(key: GridFragment.CacheKey): GridFragment.CacheValue?

    fun put(
        key: GridFragment.CacheKey,
        value: ImageSource,
        metadata: Map<String, Any>,
        timestamp: Long,
    )

    fun clear()

    fun remove(key: GridFragment.CacheKey): Boolean

}
