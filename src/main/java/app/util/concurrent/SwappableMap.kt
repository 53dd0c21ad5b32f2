/*
 * Wraps a map held in a volatile field; get casts that field to Map and returns null for an absent
 * key. The map starts empty.
 */
package app.util.concurrent

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater

class SwappableMap<K : Any, V> {
    @Volatile
    private var current: Any = emptyMap<K, V>()

    @Suppress("UNCHECKED_CAST")
    operator fun get(key: K) = (current as Map<K, V>)[key]

    companion object {
        private val updater = AtomicReferenceFieldUpdater
            .newUpdater(SwappableMap::class.java, Any::class.java, "current")
    }
}
