/*
 * Opens a preferences DataStore backed by the named file and hands out typed entries that all
 * share that one store. Each getter builds a new ProtoKeyValuePreference over the same store, so
 * entries made for the same key name see each other's writes. keys() is also deferred and reads
 * one snapshot only when its result is invoked.
 */
package app.keyvalue2

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStoreFile
import app.keyvalue.KeyValueStore
import app.keyvalue.PreferenceEntry
import kotlinx.coroutines.flow.first

class ProtoKeyValueStore constructor(context: Context, file: String) : KeyValueStore {

    /**
     * Creating the store reads nothing, because produceFile is only called when the store is first
     * accessed.
     */
    val dataStore: DataStore<Preferences> = PreferenceDataStoreFactory.create(
        produceFile = { context.preferencesDataStoreFile(file) }
    )

    override fun keys(): suspend () -> Set<String> {
        // first() takes a single snapshot and then stops collecting, so each call of the returned
        // lambda reads afresh.
        val firstData: suspend () -> Preferences = { dataStore.data.first() }
        // Reads the stored preferences when invoked and returns their key names.
        return { firstData().asMap().keys.map { it.name }.toSet() }
    }

    /**
     * The default value comes before the key here, unlike in the other getters.
     */
    override fun createEntry(defaultValue: Int, key: String): PreferenceEntry<Int> = ProtoKeyValuePreference(dataStore, intPreferencesKey(key), defaultValue)

    override fun getBoolean(key: String, defaultValue: Boolean): PreferenceEntry<Boolean> = ProtoKeyValuePreference(dataStore, booleanPreferencesKey(key), defaultValue)

    override fun getLong(key: String, defaultValue: Long): PreferenceEntry<Long> = ProtoKeyValuePreference(dataStore, longPreferencesKey(key), defaultValue)

    override fun getString(key: String, defaultValue: String): PreferenceEntry<String> = ProtoKeyValuePreference(dataStore, stringPreferencesKey(key), defaultValue)
}
