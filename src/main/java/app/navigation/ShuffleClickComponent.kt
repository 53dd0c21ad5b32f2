/*
 * Exposes flows of a button and an enabled flag, and a shuffle click action.
 */
package app.navigation

import app.model.Button
import kotlinx.coroutines.flow.Flow

public interface ShuffleClickComponent {

    public fun soundEffectFlow(): Flow<Button?>

    public fun enabledFlow(): Flow<Boolean>

    public fun onShuffleClick()
}
