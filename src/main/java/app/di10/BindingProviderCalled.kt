package app.di10

import android.app.Application
import app.di3.BindingLambda
import app.keyvalue.KeyValueStore
import app.keyvalue2.ProtoKeyValueStore
import app.startup.CacheFactory
import app.startup.ProtoCacheFactory
import crypto.prefs.SecurePrefKeyValueStore
import data.asset_delivery_play.worker.ContentPreloader
import obvetix.shared_prefs.SharedPrefsKeyValueStore
import obvetix.shared_prefs.SharedPrefsKeyValueStoreInit
import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.bindings.BindingDI
import org.kodein.di.bindings.NoArgBindingDI
import org.kodein.di.factory
import org.kodein.di.instance
import org.kodein.di.instanceOrNull
import org.kodein.di.multiton
import org.kodein.di.singleton

/**
 * The kinds of BindingProvider that something builds: 0 (the ContentPreloader of the evleZoPlay
 * module, app.di10.EvleZoModule2) and 24 (the "obvetix" module body, app.di3.KeyValueDbModule). The
 * other kinds stand in BindingProvider.kt, which stays out of the build (moved aside).
 */
class BindingProvider(
    @JvmField val index: Int,
) : (Any?) -> Any? {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(arg: Any?): Any? = when (index) {
        0 -> {
            val c = arg as NoArgBindingDI<*>
            ContentPreloader(
                c.instance(), c.instance(), c.instance(), c.instance(), c.instance(),
                c.instance(tag = "exoplayer::cache_dir"), c.instance(), c.instanceOrNull(),
            )
        }
        24 -> {
            val c = arg as DI.Builder
            c.run {
                // The store factory (ss::obvetix overrides it). The untagged store of a name is the
                // one it creates; "proto", "shared_prefs" and the encrypted stores are multitons,
                // one instance per name (the bodies of FeatureBindingLambda 0, ServiceFactory2 0 and
                // BindingLambda2 0); "crypto_prefs" hands out the encrypted store of the name.
                bind<CacheFactory>() with singleton { ProtoCacheFactory() }
                bind<KeyValueStore>() with factory(creator = BindingLambda(0) as BindingDI<Any>.(String) -> KeyValueStore)
                bind<KeyValueStore>(tag = "proto") with multiton { name: String -> ProtoKeyValueStore(instance<Application>(), name) }
                bind<KeyValueStore>(tag = "shared_prefs") with multiton { name: String ->
                    SharedPrefsKeyValueStore(SharedPrefsKeyValueStoreInit(instance<Application>(), name)::invoke)
                }
                bind<KeyValueStore>(tag = "crypto_prefs") with factory { name: String -> instance<String, SecurePrefKeyValueStore>(arg = name) }
                bind<SecurePrefKeyValueStore>() with multiton { name: String -> SecurePrefKeyValueStore(instance<Application>(), name) }
            }
            Unit
        }
        else -> throw IllegalArgumentException("BindingProvider index $index")
    }
}
