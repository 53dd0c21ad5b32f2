/*
 * Holds a shared Extras key for a Boolean flag that defaults to true.
 */
package app.core

object DefaultKeys {
    @JvmField val defaultFlag: Extras.ExtrasKey<Boolean> = Extras.ExtrasKey(default = true)
}
