/*
 * Holds the DI module named "obvetix", whose bindings come from BindingProvider(24), with the
 * type-token classes that binding code reads. Case 0 of BindingLambda2Internals, for one, reads
 * ApplicationTypeTokenW. Each token is an empty TypeReference subclass whose type argument carries
 * the named type, so the generic type can be read back from its superclass.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di3

import android.app.Application
import app.di10.BindingProvider
import app.keyvalue.KeyValueStore as KeyValueCache
import crypto.prefs.SecurePrefKeyValueStore as KeyValueCacheKey
import app.keyvalue2.ProtoKeyValueStore
import app.startup.CacheFactory
import app.startup.ProtoCacheFactory as CacheState
import org.kodein.di.DI as Container
import crypto.prefs.SecurePrefKeyValueStore
import obvetix.shared_prefs.SharedPrefsKeyValueStore as SharedPrefsEntry
import org.kodein.type.TypeReference

/**
 * The tokens are distinct classes even where their type arguments match, such as six for String
 * and five for KeyValueCache, so code must reference the exact token class it expects.
 */
object KeyValueDbModule {
    /**
     * This is the module named "obvetix", with its bindings supplied by BindingProvider(24).
     */
    val keyValueDbBinding = Container.Module("obvetix", init = BindingProvider(24) as Container.Builder.() -> Unit)

    class StoreTypeToken : TypeReference<CacheFactory>()

    class CacheTypeToken : TypeReference<KeyValueCache>()

    class CacheTypeTokenC : TypeReference<KeyValueCache>()

    class CacheTypeTokenD : TypeReference<KeyValueCache>()

    class CacheTypeTokenE : TypeReference<KeyValueCache>()

    class CacheKeyTypeToken : TypeReference<KeyValueCacheKey>()

    class StringTypeTokenG : TypeReference<String>()

    class CacheTypeTokenH : TypeReference<KeyValueCache>()

    class StringTypeTokenI : TypeReference<String>()

    class CacheKeyTypeTokenJ : TypeReference<KeyValueCacheKey>()

    class StringTypeTokenK : TypeReference<String>()

    class ProtoStoreTypeToken : TypeReference<ProtoKeyValueStore>()

    class StringTypeTokenM : TypeReference<String>()

    class EntryTypeToken : TypeReference<SharedPrefsEntry>()

    class StringTypeTokenO : TypeReference<String>()

    /**
     * KeyValueCacheKey is an alias of SecurePrefKeyValueStore, so this token and the three
     * CacheKey tokens all name the same type.
     */
    class SecurePrefStoreTypeToken : TypeReference<SecurePrefKeyValueStore>()

    class StateTypeToken : TypeReference<CacheState>()

    class StoreTypeTokenR : TypeReference<CacheFactory>()

    class ApplicationTypeToken : TypeReference<Application>()

    class ApplicationTypeTokenT : TypeReference<Application>()

    class StringTypeTokenU : TypeReference<String>()

    class CacheKeyTypeTokenV : TypeReference<KeyValueCacheKey>()

    class ApplicationTypeTokenW : TypeReference<Application>()
}
