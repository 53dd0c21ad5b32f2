/*
 * Clears the bookmark store first and then the cache, joined with `andThen`, and returns the
 * combined result to the caller.
 */
package app.rentavia

import app.content2.andThen
import domain.repository.CacheStore
import domain.repository.StateHolder

class ClearBookmarksAndCache(
    val bookmarkRepository: CacheStore,
    val cacheRepository: StateHolder
) : () -> Any? {
    override fun invoke(): Any? {
        return bookmarkRepository.clear().andThen { cacheRepository.clear() }
    }
}
