package app.powermanager

import app.power.PowerKey
import app.powermanager.PowerManagerImpl.KeysNonEmptyFlow

interface PowerManager {
    /** The keys enabled now. */
    val keys: Set<PowerKey>

    fun updateKey(powerKey: PowerKey, enable: Boolean)

    /** Disables every key of [keys]. */
    fun releaseKeys(keys: Set<PowerKey>)

    /**
     * Emits true while at least one key is enabled.
     */
    fun keysNonEmptyFlow(): KeysNonEmptyFlow
}
