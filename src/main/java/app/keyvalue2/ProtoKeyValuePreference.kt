/*
 * Binds one typed key in a preferences DataStore. Reads arrive as a flow that uses the default
 * when the key is absent, and writes are returned as a deferred suspend action.
 */
package app.keyvalue2

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import app.keyvalue.PreferenceEntry
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

class ProtoKeyValuePreference<T : Any> constructor(val dataStore: DataStore<Preferences>, val dataStoreKey: Preferences.Key<T>, defaultValue: T) : PreferenceEntry<T> {

    val dataFlow: Flow<T> = dataStore.data.map { it[dataStoreKey] ?: defaultValue }

    override suspend fun collect(collector: FlowCollector<T>) {
        // Updates to other keys re-emit the same value here, and distinctUntilChanged drops those
        // repeats.
        dataFlow.distinctUntilChanged().collect(collector)
    }

    /**
     * Nothing is written until the returned lambda runs, and it yields true once updateData
     * completes.
     */
    override fun setAndCommit(value: T): suspend () -> Boolean = {
        dataStore.updateData { preferences ->
            preferences.toMutablePreferences().apply {
                this[dataStoreKey] = value
            }
        }
        true
    }
}
