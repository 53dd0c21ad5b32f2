/*
 * Keeps one A/B config per name in a key-value store as JSON and exposes it as domain configs.
 * Both get and set go through getOrCreateStore, which caches one preference entry per name so
 * repeated calls share it. Reads are wrapped by MappedConfigFlow and writes by SetConfigEffect.
 */
package data.usermodel.repository

import app.keyvalue.KeyValueStore
import app.keyvalue.PreferenceEntry
import app.keyvalue.createStore
import domain.repository.AbTestingRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.serialization.json.Json
import serialization.DecodeOptions
import serialization.Serializer

class AnalyticsConfigRepositoryImpl(
    val store: KeyValueStore,
    val serializer: Serializer,
) : AbTestingRepository {
    val cache: LinkedHashMap<String, PreferenceEntry<AnalyticsConfigEntity?>> = LinkedHashMap()

    /**
     * Returns a bound reference to the effect's invoke, so nothing is written until the caller
     * runs it.
     */
    override fun set(name: String, model: AbTestingRepository.Config) =
        SetConfigEffect(model, this, name)::invoke

    /**
     * Stored text that fails to decode also reads as null, because getOrNull drops the failure
     * from load.
     */
    @Synchronized
    fun getOrCreateStore(
        name: String,
    ): PreferenceEntry<AnalyticsConfigEntity?> = cache.getOrPut(name) {
        // A name never stored reads as null (stored as the empty string).
        store.createStore<AnalyticsConfigEntity?>(
            key = name,
            defaultValue = null,
            serializer = { it?.let { Json.encodeToString(AnalyticsConfigEntity.serializer(), it) }.orEmpty() },
            deserializer = { text ->
                text.takeIf { it.isNotEmpty() }
                    ?.let { serializer.load(it, AnalyticsConfigEntity::class, DecodeOptions(0)).getOrNull() }
            },
        )
    }

    override fun get(name: String): Flow<AbTestingRepository.Config?> =
        MappedConfigFlow(getOrCreateStore(name))
}
