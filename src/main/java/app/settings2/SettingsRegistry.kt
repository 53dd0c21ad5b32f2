/*
 * Declares registering, setting and unregistering callback ids for settings keys.
 */
package app.settings2

interface SettingsRegistry {

    fun register(key: String, callbackId: String)

    fun set(key: String, callbackId: String, preferenceKey: String)

    fun unregister(callbackId: String)
}
