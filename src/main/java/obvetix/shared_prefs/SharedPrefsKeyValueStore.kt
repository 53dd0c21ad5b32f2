package obvetix.shared_prefs

import android.content.SharedPreferences
import app.keyvalue.KeyValueStore
import app.keyvalue.PreferenceEntry
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import q6.BooleanPreference
import q6.TelleZoUseCase
import q6.IntPreference
import q6.LongPreference
import q6.StringPreference

class SharedPrefsKeyValueStore(
    private val loader: suspend () -> SharedPreferences,
) : KeyValueStore {

    private var cachedFlowPrefs: TelleZoUseCase? = null
    private val mutex = Mutex()

    /**
     * Keys are read only when the returned lambda runs, not when keys() is called, so each call of
     * the lambda sees the preferences as they are then.
     */
    override fun keys(): suspend () -> Set<String> {
        return { getFlowPrefs().prefs.all.keys }
    }

    override fun getString(key: String, defaultValue: String): PreferenceEntry<String> {
        // This block calls the suspending getFlowPrefs, so building the entry itself never loads
        // the preferences.
        return SharedPrefsKeyValuePreference {
            with(getFlowPrefs()) {
                StringPreference(key, defaultValue, changes, prefs, context)
            }
        }
    }

    override fun getBoolean(key: String, defaultValue: Boolean): PreferenceEntry<Boolean> {
        return SharedPrefsKeyValuePreference {
            with(getFlowPrefs()) {
                BooleanPreference(key, defaultValue, changes, prefs, context)
            }
        }
    }

    override fun getLong(key: String, defaultValue: Long): PreferenceEntry<Long> {
        return SharedPrefsKeyValuePreference {
            with(getFlowPrefs()) {
                LongPreference(key, defaultValue, changes, prefs, context)
            }
        }
    }

    /**
     * Parameters here come as (defaultValue, key), unlike the other getters, and are passed on key
     * first.
     */
    override fun createEntry(defaultValue: Int, key: String): PreferenceEntry<Int> {
        return SharedPrefsKeyValuePreference {
            with(getFlowPrefs()) {
                IntPreference(key, defaultValue, changes, prefs, context)
            }
        }
    }

    // Loads the preferences once; the cache is checked again under the mutex.
    private suspend fun getFlowPrefs(): TelleZoUseCase {
        cachedFlowPrefs?.let { return it }
        return mutex.withLock {
            cachedFlowPrefs?.let { return it }
            val sharedPreferences = loader()
            val flowPrefs = TelleZoUseCase(sharedPreferences)
            // Set only after loader returns, so a loader that throws caches nothing and the next
            // call tries again.
            cachedFlowPrefs = flowPrefs
            flowPrefs
        }
    }
}
