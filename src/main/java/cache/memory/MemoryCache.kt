/*
 * Keeps image sources per key in memory through weak references, so values disappear once the
 * garbage collector reclaims them. Each key holds a list ordered newest timestamp first, and get
 * returns the first value still reachable. Gets of present keys and all puts feed a counter that
 * periodically sweeps out collected entries, dropping keys left empty.
 */
package cache.memory

import app.core.ImageSource
import java.lang.ref.WeakReference

class MemoryCache : CacheStore {

    private val entries = LinkedHashMap<GridFragment.CacheKey, ArrayList<Entry>>()
    /**
     * Calls to removeStaleEntries since the last sweep; clear resets it.
     */
    private var accessCount = 0

    override fun get(key: GridFragment.CacheKey): GridFragment.CacheValue? {
        // Missing keys return before the counter is touched, so misses never advance a sweep.
        if (!entries.containsKey(key)) return null
        val result = syncGet(key)
        removeStaleEntries()
        return result
    }

    override fun put(
        key: GridFragment.CacheKey,
        value: ImageSource,
        metadata: Map<String, Any>,
        timestamp: Long,
    ) {
        val entriesForThisKey = entries.getOrPut(key) {
            ArrayList()
        }

        val newEntry = Entry(
            valueRef = WeakReference(value),
            timestamp = timestamp,
            metadata = metadata,
        )

        // Add the new value to the list of values for this key.
        if (entriesForThisKey.isNotEmpty()) {
            var added = false
            for (i in entriesForThisKey.indices) {
                val existingEntry = entriesForThisKey[i]
                // Keeps the list newest first: the new entry goes before the first entry with an
                // equal or older timestamp, e.g. [30, 20, 10] plus 20 gives [30, 20 new, 20, 10].
                if (timestamp >= existingEntry.timestamp) {
                    // If there is already an entry with an existing image source, replace it instead.
                    if (existingEntry.valueRef.get() === value) {
                        entriesForThisKey[i] = newEntry
                    } else {
                        entriesForThisKey.add(i, newEntry)
                    }
                    added = true
                    break
                }
            }
            // Older than every existing entry, so it goes last.
            if (!added) {
                entriesForThisKey += newEntry
            }
        } else {
            entriesForThisKey += newEntry
        }

        removeStaleEntries()
    }

    override fun clear() {
        accessCount = 0
        entries.clear()
    }

    override fun remove(key: GridFragment.CacheKey): Boolean {
        val removed = entries.remove(key)
        return removed != null
    }

    private fun syncGet(key: GridFragment.CacheKey): GridFragment.CacheValue? {
        val entriesForThisKey = entries[key] ?: return null
        var result: GridFragment.CacheValue? = null

        // Walking newest first, the result is the newest entry whose image source is still
        // reachable, or null when all have been collected.
        for (entry in entriesForThisKey) {
            val value = entry.valueRef.get()?.let { imageSource ->
                GridFragment.CacheValue(
                    imageSource = imageSource,
                    metadata = entry.metadata,
                )
            }
            if (value != null) {
                result = value
                break
            }
        }

        return result
    }

    fun removeStaleEntries() {
        // Calls with the counter at 0 through 9 return early; the call finding 10 resets it and
        // sweeps, so every eleventh call sweeps.
        if (accessCount++ < 10) return
        accessCount = 0

        // Keys are copied so the map can be modified while iterating.
        entries.keys.toList().forEach { key ->
            val entriesForThisKey = entries[key] ?: return@forEach

            // With zero or one entry, the key is dropped when there is no live referent.
            if (entriesForThisKey.size <= 1) {
                val entry = entriesForThisKey.firstOrNull()
                if (entry?.valueRef?.get() == null) {
                    entries.remove(key)
                }
                return@forEach
            }

            var removeCount = 0
            for (newIndex in entriesForThisKey.indices) {
                // Each removal shifts later elements left, so the read index is offset by removals
                // so far; [live, dead, dead, live] reads indices 0, 1, 1, 1.
                val index = newIndex - removeCount
                val entry = entriesForThisKey[index]
                if (entry.valueRef.get() == null) {
                    entriesForThisKey.removeAt(index)
                    ++removeCount
                }
            }

            if (entriesForThisKey.isEmpty()) {
                entries.remove(key)
            }
        }
    }

    /**
     * The image source is held weakly, so caching never keeps it alive, while metadata and
     * timestamp are held strongly.
     */
    class Entry(
        val valueRef: WeakReference<ImageSource>,
        val metadata: Map<String, Any>,
        val timestamp: Long,
    )

}
