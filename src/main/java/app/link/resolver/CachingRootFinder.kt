package app.link.resolver

import app.flow3.toSharedFlow
import app.font.FontFamilyFactory
import app.model.RootMount
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import link.ResolvedLink

/**
 * A simple in-memory caching wrapper around a [FontFamilyFactory].
 *
 * Caching strategy:
 * - Uses a composite key of (tag, locales, rootLink, patchLinks).
 * - Shares a single [Flow] instance per unique key using [toSharedFlow].
 * - Reference counts collectors; when the counter hits 0 the cached flow is evicted.
 */
@Suppress("CanBeParameter")
class CachingRootFinder(
    private val rootFinder: FontFamilyFactory,
) : FontFamilyFactory {
    /** Cache of in-flight/shared flows keyed by composite [CompositeKey]. */
    private val flowCache: MutableMap<CompositeKey, SharedFlowEntry> = mutableMapOf()

    /**
     * Provides a flow of [RootMount] lists for the given parameters.
     *
     * The first call for a given [CompositeKey] creates and caches a shared flow.
     * Every collector increments a reference count; when the count reaches 0, the cache entry is removed.
     */
    override fun createFontFamily(
        tag: String?,
        locales: List<String>,
        rootLink: ResolvedLink,
        patchLinks: Set<ResolvedLink>,
    ): Flow<List<RootMount>> {
        // The list and set are kept by reference. Mutating them after this call changes the key's
        // hash and breaks cache lookup.
        val key = CompositeKey(tag, locales, rootLink, patchLinks)
        // This flow is cold, so nothing is acquired until it is collected. Each collection
        // acquires once and releases once in finally, including on error or cancellation, which
        // keeps the counter balanced.
        return flow {
            try {
                acquireFlow(key).collect(this)
            } finally {
                releaseFlow(key)
            }
        }
    }

    /**
     * Returns an existing shared flow for [key] or creates a new one if absent.
     * This is the point where a [SharedFlowEntry] counter is incremented.
     */
    private fun acquireFlow(
        key: CompositeKey,
    ): Flow<List<RootMount>> =
        synchronized(this) {
            // Locking on this guards both the map and the counters. Entries are immutable, so
            // every update replaces the entry.
            val sharedEntry = flowCache[key]
            if (sharedEntry != null) {
                // Example: two collectors give a counter of 2. The first release lowers it to 1,
                // and the second removes the entry.
                val newValue = sharedEntry.withCounter(sharedEntry.counter + 1)
                flowCache[key] = newValue
                newValue.flow
            } else {
                // This is created under the lock, so a key with a live entry never calls the
                // upstream factory twice.
                val newFlow =
                    rootFinder.createFontFamily(key.tag, key.locales, key.rootLink, key.patchLinks)
                        .toSharedFlow(false)

                val newValue = SharedFlowEntry(counter = 1, flow = newFlow)
                flowCache[key] = newValue
                newFlow
            }
        }

    /**
     * Decrements the reference counter for [key]. When the count hits 0 the entry is removed from the cache.
     * Note: this does not explicitly cancel the shared flow.
     */
    private fun releaseFlow(
        key: CompositeKey,
    ) {
        synchronized(this) {
            // A missing entry was already evicted, so there is nothing to release.
            val sharedEntry = flowCache[key] ?: return
            val newCounter = sharedEntry.counter - 1
            if (newCounter <= 0) {
                // Remove the shared flow from cache.
                flowCache.remove(key)
            } else {
                val newValue = sharedEntry.withCounter(newCounter)
                flowCache[key] = newValue
            }
        }
    }

    /**
     * Immutable composite cache key.
     *
     * For the same inputs, this key must be stable, which relies on equals/hashCode of [ResolvedLink].
     */
    data class CompositeKey(
        val tag: String?,
        val locales: List<String>,
        val rootLink: ResolvedLink,
        val patchLinks: Set<ResolvedLink>,
    )

    /**
     * Records a shared [flow] with a reference [counter] for collectors.
     * When [counter] reaches 0, the corresponding cache entry is evicted.
     */
    data class SharedFlowEntry(
        val counter: Int,
        val flow: Flow<List<RootMount>>,
    ) {
        /**
         * Keeps the same flow instance, so every collector of the key shares one upstream.
         */
        fun withCounter(counter: Int): SharedFlowEntry = SharedFlowEntry(counter, flow)

        override fun toString(): String = "SharedFlow(counter=$counter, flow=$flow)"
    }
}
