/*
 * Registers and unregisters callbacks, each identified by a string key.
 */
package web.diagnostics

interface CallbackRegistry {

	fun register(callbackKey: String)
	fun unregister(callbackKey: String)
}
