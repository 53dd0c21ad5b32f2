/*
 * Creates a named key-value store using dependencies from the given DI container.
 */
package app.startup

import org.kodein.di.DI
import app.keyvalue.KeyValueStore as Store

interface CacheFactory {
    fun createStore(di: DI, name: String): Store
}
