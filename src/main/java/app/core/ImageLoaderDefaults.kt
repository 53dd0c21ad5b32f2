/*
 * Shared instances: the fallback ClientFactory that ImageLoaderProvider uses, and a Unit-valued
 * Extras key.
 */
package app.core

internal object ImageLoaderDefaults {
    val factory = ClientFactory()
    val unitState = Extras.ExtrasKey(Unit)
}
