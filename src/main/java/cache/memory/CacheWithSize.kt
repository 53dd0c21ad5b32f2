package cache.memory

import app.core.ImageSource

/**
 * Same operations as CacheStore, plus a reported size and trimming down to a bound.
 */
interface CacheWithSize {

    /**
     * The current size of the cache.
     */
    val size: Long

    /**
     * Returns the cached value for the given key, or null if there is none.
     */
    operator fun get(key: GridFragment.CacheKey): GridFragment.CacheValue?

    /**
     * Stores the given value in this cache.
     */
    fun put(
        key: GridFragment.CacheKey,
        value: ImageSource,
        metadata: Map<String, Any>,
        timestamp: Long,
    )

    /**
     * Removes all elements from this cache.
     */
    fun clear()

    /**
     * Removes any values associated with the given key.
     *
     * @return True if there were any values to remove.
     */
    fun remove(key: GridFragment.CacheKey): Boolean

    /**
     * Removes values from this cache until the cache's size is no more than [maxSize].
     */
    fun trim(maxSize: Long)

}
