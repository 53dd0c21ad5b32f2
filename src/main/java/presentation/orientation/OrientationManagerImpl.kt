/*
 * Keeps one restriction per key and publishes their bitwise OR as a flow. When no key is set, it
 * publishes a default that comes from the force-landscape setting. Each new setting value restarts
 * the inner mapping through flatMapLatest.
 */
package presentation.orientation

import app.flow.LiveValue
import app.settings.ForceLandscapeModeFlowUseCase
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map

class OrientationManagerImpl(forceLandscapeModeFlowUseCase: ForceLandscapeModeFlowUseCase) : OrientationManager {

    private val restrictions = LiveValue<Map<OrientationKey, Int>>(mapOf())
    private val restrictionsFlow = forceLandscapeModeFlowUseCase()
        .flatMapLatest { forceLandscape ->
            val defaultRestriction = if (forceLandscape) {
                // In requestedOrientation, 1 maps to sensor landscape.
                1
            } else {
                // Once any key is set, the default is ignored. A single key set to 0 gives 0 even
                // while landscape is forced. Keys set to 1 and 2 give 3, which is sensor
                // orientation.
                0
            }

            // Reduces the restriction values using bitwise OR
            restrictions.map { value ->
                value.values.reduceOrNull { acc, item -> acc or item } ?: defaultRestriction
            }
        }

    override fun setRestriction(key: OrientationKey, restriction: Int) {
        // Only the two low bits may be set, so 0 to 3 pass. A value of 4 has a bit outside them
        // and throws IllegalArgumentException.
        require((restriction and 3.inv()) == 0) {
            "Restriction must be a combination of NONE, NO_PORTRAIT, NO_LANDSCAPE flags."
        }

        // Setting an existing key replaces its previous restriction.
        restrictions.value = restrictions.value + (key to restriction)
    }

    override fun clearRestriction(key: OrientationKey) {
        // Clearing a key that is not in the map leaves its contents unchanged.
        restrictions.value = restrictions.value.toMutableMap().apply {
            remove(key)
        }.toMap()
    }

    override fun getRestrictions(): Flow<Int> {
        return restrictionsFlow
    }
}
