/*
 * Backs a config store with a key-value store. get returns a deferred read of all stored keys as a
 * string map, and getSetting wraps a write of the "release_id" entry as an effect.
 */
package data.usermodel.repository

import domain.repository.ConfigStore
import app.keyvalue.KeyValueStore
import app.io.EffectMapContinuation
import kotlinx.coroutines.flow.first

internal class BreadcrumbRepositoryImpl(private val store: KeyValueStore) : ConfigStore {

    /**
     * Reads the stored keys when invoked, then each key with an empty default.
     */
    override fun get(): EffectMapContinuation = {
        mutableMapOf<String, String>().also { map ->
            store.keys()().forEach { key -> map[key] = store.getString(key, "").first() }
        }
    }

    /**
     * setAndCommit is called as soon as getSetting runs. The suspend function it returns becomes
     * the effect's setter, and the Boolean that setter yields is dropped.
     */
    override fun getSetting(value: String): BreadcrumbPutEffect = BreadcrumbPutEffect(
        store.getString("release_id", "").setAndCommit(value)
    )
}
