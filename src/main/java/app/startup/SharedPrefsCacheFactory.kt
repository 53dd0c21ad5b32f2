package app.startup

import org.kodein.di.DI
import org.kodein.di.direct
import org.kodein.di.instance
import app.keyvalue.KeyValueStore as Store

/**
 * The [CacheFactory] that ss::obvetix binds: the store of a name is the "shared_prefs" store of that
 * name (a SharedPreferences file) as the "obvetix" module binds it in [DI].
 */
class SharedPrefsCacheFactory : CacheFactory {
    override fun createStore(di: DI, name: String): Store = di.direct.instance(tag = "shared_prefs", arg = name)
}
