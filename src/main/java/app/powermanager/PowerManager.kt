package app.powermanager

import app.power.PowerKey
import app.powermanager.PowerManagerImpl.KeysNonEmptyFlow

interface PowerManager {
    fun updateKey(powerKey: PowerKey, enable: Boolean)

    /**
     * Emits true while at least one key is enabled.
     */
    fun keysNonEmptyFlow(): KeysNonEmptyFlow
}
