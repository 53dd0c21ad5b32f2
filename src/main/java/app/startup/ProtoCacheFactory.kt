package app.startup

import org.kodein.di.DI
import org.kodein.di.direct
import org.kodein.di.instance
import app.keyvalue.KeyValueStore as Store

/**
 * The [CacheFactory] that the "obvetix" module binds (app.di10.BindingProvider 24): the store of a
 * name is the "proto" store (a DataStore file) of that name as that module binds it in [DI].
 * ss::obvetix overrides it with [SharedPrefsCacheFactory].
 */
class ProtoCacheFactory : CacheFactory {
    override fun createStore(di: DI, name: String): Store = di.direct.instance(tag = "proto", arg = name)
}
