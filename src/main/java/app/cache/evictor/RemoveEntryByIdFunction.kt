package app.cache.evictor

import common.chainIo

/** Bound reference to `removeEntryByIdIo` for the given cache. */
class RemoveEntryByIdFunction(private val receiver: E0.a_2) : (String) -> Any? {
    /**
     * Runs the removal for key, then chains RemoveEntriesContinuation on the same cache.
     */
    override fun invoke(key: String): Any? =
        chainIo(RemoveEntryByIdContinuation(null, receiver, key), RemoveEntriesContinuation(receiver, null))
}
