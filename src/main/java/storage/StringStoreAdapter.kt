/*
 * Backs the review gateway with string entries of a key-value store, each read with an
 * empty-string default.
 */
package storage

import app.keyvalue.KeyValueStore
import app.keyvalue.PreferenceEntry
import talmeno.gate.ReviewGateway

/** Adapts app.keyvalue.KeyValueStore to talmeno.gate.ReviewGateway. */
class StringStoreAdapter(private val store: KeyValueStore) : ReviewGateway {
    /**
     * Returns the suspend action that setAndCommit gives for state; nothing here invokes it.
     */
    override fun observeEligibility(key: String, state: String): suspend () -> Boolean { return store.getString(key, "").setAndCommit(state) }
    override fun getStore(key: String): PreferenceEntry<*> { return store.getString(key, "") }
}
