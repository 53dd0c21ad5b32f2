package presentation.feature.windowmanager

import app.flow.LiveValue
import app.keys.ScreenKey
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class WindowManagerImpl : WindowManager {

    private val flags = LiveValue(mapOf<ScreenKey, Int>())

    override fun setFlags(key: ScreenKey, flags: Int) {
        // A key that sets 0 holds nothing, so it is dropped from the map.
        this.flags.value = if (flags == 0) this.flags.value - key else this.flags.value + (key to flags)
    }

    override fun visibilityFlow(): Flow<Int> =
        flags.map { value -> value.values.fold(0) { acc, item -> acc or item } }
}
