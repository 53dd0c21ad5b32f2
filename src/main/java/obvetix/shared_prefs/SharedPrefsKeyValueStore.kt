/*
 * Adapts SharedPreferences to the KeyValueStore interface, exposing typed entries through
 * FlowSharedPreferences. Each getter returns a SharedPrefsKeyValuePreference wrapping a suspend
 * block, so the loader runs only when some block first executes. Every block goes through
 * getFlowPrefs, which shares one cached FlowSharedPreferences across all entries.
 */
package obvetix.shared_prefs

import android.content.SharedPreferences
import app.keyvalue.KeyValueStore
import app.keyvalue.PreferenceEntry
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import com.fredporciuncula.flow.preferences.FlowSharedPreferences

class SharedPrefsKeyValueStore(
    private val loader: suspend () -> SharedPreferences,
) : KeyValueStore {

    /**
     * Null until the first successful load, and assigned only while the mutex is held.
     */
    private var cachedFlowPrefs: FlowSharedPreferences? = null
    private val mutex = Mutex()

    /**
     * The returned function reads the key set each time it is invoked, so it reflects later
     * writes.
     */
    override fun keys(): suspend () -> Set<String> {
        return { getFlowPrefs().sharedPreferences.all.keys }
    }

    override fun getString(key: String, defaultValue: String): PreferenceEntry<String> {
        return SharedPrefsKeyValuePreference {
            with(getFlowPrefs()) {
                getString(key, defaultValue)
            }
        }
    }

    override fun getBoolean(key: String, defaultValue: Boolean): PreferenceEntry<Boolean> {
        return SharedPrefsKeyValuePreference {
            with(getFlowPrefs()) {
                getBoolean(key, defaultValue)
            }
        }
    }

    override fun getLong(key: String, defaultValue: Long): PreferenceEntry<Long> {
        return SharedPrefsKeyValuePreference {
            with(getFlowPrefs()) {
                getLong(key, defaultValue)
            }
        }
    }

    /**
     * Unlike the other getters, defaultValue comes before key here.
     */
    override fun createEntry(defaultValue: Int, key: String): PreferenceEntry<Int> {
        return SharedPrefsKeyValuePreference {
            with(getFlowPrefs()) {
                getInt(key, defaultValue)
            }
        }
    }

    // Loads the preferences once; the cache is checked again under the mutex.
    private suspend fun getFlowPrefs(): FlowSharedPreferences {
        cachedFlowPrefs?.let { return it }
        return mutex.withLock {
            cachedFlowPrefs?.let { return it }
            // If loader throws, the cache stays null and the lock is released, so a later call
            // retries.
            val sharedPreferences = loader()
            val flowPrefs = FlowSharedPreferences(sharedPreferences)
            cachedFlowPrefs = flowPrefs
            flowPrefs
        }
    }
}
