package app.di3

import android.app.Application
import app.di10.BindingProvider
import app.keyvalue.KeyValueCache
import app.keyvalue.KeyValueCacheKey
import app.keyvalue2.ProtoKeyValueStore
import app.startup.CacheFactory
import app.startup.CacheState
import app.types.Container
import crypto.prefs.SecurePrefKeyValueStore
import obvetix.shared_prefs.SharedPrefsEntry
import org.kodein.type.q_2

object KeyValueDbModule {
    /**
     * This is the module named "obvetix", with its bindings supplied by BindingProvider(24).
     */
    val keyValueDbBinding = Container.ModuleRef("obvetix", BindingProvider(24))

    class StoreTypeToken : q_2<CacheFactory>()

    /**
     * Several tokens here share a type argument (KeyValueCache, String, Application), but each is
     * its own class used at its own lookup site.
     */
    class CacheTypeToken : q_2<KeyValueCache>()

    class CacheTypeTokenC : q_2<KeyValueCache>()

    class CacheTypeTokenD : q_2<KeyValueCache>()

    class CacheTypeTokenE : q_2<KeyValueCache>()

    class CacheKeyTypeToken : q_2<KeyValueCacheKey>()

    class StringTypeTokenG : q_2<String>()

    class CacheTypeTokenH : q_2<KeyValueCache>()

    class StringTypeTokenI : q_2<String>()

    class CacheKeyTypeTokenJ : q_2<KeyValueCacheKey>()

    class StringTypeTokenK : q_2<String>()

    class ProtoStoreTypeToken : q_2<ProtoKeyValueStore>()

    class StringTypeTokenM : q_2<String>()

    class EntryTypeToken : q_2<SharedPrefsEntry>()

    class StringTypeTokenO : q_2<String>()

    class SecurePrefStoreTypeToken : q_2<SecurePrefKeyValueStore>()

    class StateTypeToken : q_2<CacheState>()

    class StoreTypeTokenR : q_2<CacheFactory>()

    class ApplicationTypeToken : q_2<Application>()

    class ApplicationTypeTokenT : q_2<Application>()

    class StringTypeTokenU : q_2<String>()

    class CacheKeyTypeTokenV : q_2<KeyValueCacheKey>()

    /**
     * BindingLambda2 case 0 uses this to resolve the Application that becomes the
     * SecurePrefKeyValueStore's Context.
     */
    class ApplicationTypeTokenW : q_2<Application>()
}
