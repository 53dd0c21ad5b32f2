/*
 * Keeps one serialized date per key in a key-value store. update encodes the date and commits it
 * under the key. sync reads the key's current value once and decodes it, returning null if
 * decoding fails. refresh writes the empty string over every existing key instead of removing it.
 */
package app.analytics2

import app.keyvalue.KeyValueStore
import kotlinx.coroutines.flow.first
import kotlinx.datetime.LocalDate as UseAppEvent
import license.api.LicenseService
import serialization.DecodeOptions
import serialization.Serializer

internal class UseAppEventRepositoryImpl(
    private val store: KeyValueStore,
    private val serializer: Serializer,
) : LicenseService {
    override suspend fun refresh() {
        store.keys()().let { keys: Set<String> ->
            keys.forEach { key->
                store.getString(key, "").setAndCommit("")()
            }
        }
    }

    override suspend fun update(key: String, event: UseAppEvent) {
        val data = serializer.encode(event, UseAppEvent::class).getOrThrow()
        store.getString(key, "").setAndCommit(data)()
    }

    override suspend fun sync(key: String): UseAppEvent? {
        // A missing key reads as the empty default, and that empty string decodes to no event.
        val value = store.getString(key, "").first()
        val options = DecodeOptions(0)
        return serializer.load(value, UseAppEvent::class, options).getOrNull()
    }
}
