/*
 * Typed keys for request extras, each built from the value given to Extras.Key.
 */
package app.network

import app.core.Extras

internal object RequestKeys {

    @JvmField
    val METHOD = Extras.Key("GET")

    @JvmField
    val HEADERS = Extras.Key(CacheHeaders.EMPTY)

    @JvmField
    val BODY = Extras.Key<RequestBody?>(null)
}
