package data.usermodel.repository

import domain.repository.ConfigStore
import app.keyvalue.KeyValueStore
import kotlinx.coroutines.flow.mapLatest
import app.review.await

internal class BreadcrumbRepositoryImpl(private val store: KeyValueStore) : ConfigStore {

    /**
     * mapLatest cancels a half-built map when a newer key set arrives. Each key is read with an
     * empty default.
     */
    override fun get() = store.keys().mapLatest { keys ->
        mutableMapOf<String, String>().also { map ->
            keys.forEach { key -> map[key] = store.getString(key, "").await() }
        }
    }

    /**
     * The value is always written under the fixed "release_id" key.
     */
    override fun getSetting(value: String): suspend () -> Unit = BreadcrumbPutEffect(
        store.getString("release_id", "").setAndCommit(value)
    )
}
