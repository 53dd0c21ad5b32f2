/*
 * Exposes a lazily built Preference as a PreferenceEntry and caches the initializer's result after
 * its first success. Writes and uncached reads build it on the IO dispatcher, and collect reuses
 * the cached preference's flow when one exists.
 */
package obvetix.shared_prefs

import app.content2.CoroutineUtils
import app.keyvalue.PreferenceEntry
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import com.fredporciuncula.flow.preferences.Preference

class SharedPrefsKeyValuePreference<T : Any>(private val initializer: suspend () -> Preference<T>) :
    PreferenceEntry<T> {
    private val mutex = Mutex()
    private var cachedPref: Preference<T>? = null
    override fun setAndCommit(value: T): suspend () -> Boolean = {
        withContext(Dispatchers.IO) { getPref().setAndCommit(value) }
    }

    private suspend fun getPref(): Preference<T> {
        return cachedPref ?: mutex.withLock {
            // The second check under the lock lets only one concurrent caller run initializer; an
            // initializer that throws caches nothing.
            cachedPref ?: initializer().also { cachedPref = it }
        }
    }

    override suspend fun collect(collector: FlowCollector<T>) {
        CoroutineUtils.wrap(cachedPref?.asFlow() ?: flow {
            withContext(Dispatchers.IO) { getPref() }.asFlow().collect { value ->
                emit(value)
            }
        }).collect (collector)
    }
}
