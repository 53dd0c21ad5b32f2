/*
 * Holds Extras keys for a thread count, default 4, and a SizePolicy.
 */
package app.core

import decode.SizePolicy

object SettingsKeys {
    @JvmField val threadCountKey: Extras.ExtrasKey<Int> = Extras.ExtrasKey(default = 4)
    @JvmField val sizePolicyKey: Extras.ExtrasKey<SizePolicy> = Extras.ExtrasKey(default = SizePolicy.DEFAULT)
}
