/*
 * Keeps string maps in memory under nullable keys: put swaps a new persistent map into a
 * MutableStateFlow, and get streams one key's entry from each map that flow holds.
 */
package domain.repository

import kotlinx.collections.immutable.PersistentMap as JsonMap
import app.content2.CoroutineUtils
import kotlinx.collections.immutable.persistentMapOf
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

class AbTestingRepositoryImpl : KeyValueStore {

    private val cache = MutableStateFlow(
        persistentMapOf<String?, Map<String, String>?>()
    )

    // the entry stored under the null key
    override fun getAll(): Map<String, String>? = cache.value[null]

    override fun put(key: String?, value: Map<String, String>?) {
        // update reruns the lambda if another put wins the race, so concurrent puts on different
        // keys are both kept.
        cache.update { previous ->
            previous.put(key, value)
        }
    }

    override fun get(key: String?): Flow<Map<String, String>?> = CoroutineUtils.wrap(object : Flow<Map<String, String>?> {

        override suspend fun collect(collector: FlowCollector<Map<String, String>?>) {
            cache.collect(object : FlowCollector<JsonMap<String?, Map<String, String>?>> {

                override suspend fun emit(value: JsonMap<String?, Map<String, String>?>) {
                    // Fires on every map change, so a collector may get the same value again when
                    // another key changes; an absent key and a stored null both emit null.
                    collector.emit(value[key])
                }
            })
        }
    })
}
