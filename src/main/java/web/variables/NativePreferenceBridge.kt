/*
 * Native side of callback-keyed register, unregister and set calls from a page.
 */
package web.variables

interface NativePreferenceBridge {
    fun register(callbackKey: String, key: String)

    fun unregister(callbackKey: String)

    fun set(callbackKey: String, key: String, value: String)
}
