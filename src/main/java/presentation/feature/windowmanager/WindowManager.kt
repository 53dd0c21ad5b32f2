package presentation.feature.windowmanager

import app.keys.ScreenKey
import kotlinx.coroutines.flow.Flow

/**
 * The window flags that screens ask of the activity (any nonzero value: immersive mode), each
 * screen under its own key.
 */
interface WindowManager {

    /** Sets the flags held for [key]; 0 releases them. */
    fun setFlags(key: ScreenKey, flags: Int)

    /** The flags of all keys OR-ed together, 0 when no key holds any. */
    fun visibilityFlow(): Flow<Int>
}
