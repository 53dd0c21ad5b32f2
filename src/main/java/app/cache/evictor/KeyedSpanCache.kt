/*
 * Fixes KeyedCache to String keys and CachedContent values, forwarding all three functions.
 */
package app.cache.evictor

import keyedcache.KeyedCache
import model.CachedContent

class KeyedSpanCache(
    fetch: (Any?) -> Any?,
    store: (Any?) -> Any?,
    remove: (Any?) -> Any?
) : KeyedCache<String, CachedContent>(fetch, store, remove)
