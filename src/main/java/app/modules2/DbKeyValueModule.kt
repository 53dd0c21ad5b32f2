/*
 * Declares a DI module under the name string below, whose bindings come from
 * KodeinBindingFactory(23) cast to a builder lambda, together with two type tokens.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.modules2

import app.keyvalue.KeyValueStore
import app.startup.CacheFactory
import app.di3.KodeinBindingFactory
import org.kodein.di.DI
import org.kodein.type.TypeReference

object DbKeyValueModule {
    @JvmField
    val dbKeyValueKey = DI.Module("ss::obvetix", init = KodeinBindingFactory(23) as DI.Builder.() -> Unit)

    /**
     * This token captures CacheFactory, and the repository token below captures KeyValueStore.
     */
    class DbKeyValueStoreTypeToken : TypeReference<CacheFactory>()

    class DbKeyValueRepositoryTypeToken : TypeReference<KeyValueStore>()
}
