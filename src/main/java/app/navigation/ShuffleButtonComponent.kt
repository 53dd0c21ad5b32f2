/*
 * Exposes flows for the shuffle button and its enabled state, plus a click entry point.
 */
package app.navigation

import app.model.Button
import kotlinx.coroutines.flow.Flow

public interface ShuffleButtonComponent {

    public fun shuffleModeFlow(): Flow<Button?>

    public fun shuffleModeEnabledFlow(): Flow<Boolean>

    public fun onClick()
}
