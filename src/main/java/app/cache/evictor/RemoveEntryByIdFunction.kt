package app.cache.evictor

import common.chainIo

/** Bound reference to `removeEntryByIdIo` for the given cache. */
class RemoveEntryByIdFunction(private val receiver: androidx.media3.datasource.cache.Cache) : (String) -> Any? {
    /**
     * Runs the removal for key, then chains RemoveEntriesContinuation on the same cache.
     */
    override fun invoke(key: String): Any? =
        chainIo(RemoveEntryByIdContinuation(null, receiver, key), RemoveEntriesContinuation(receiver, null))
}
