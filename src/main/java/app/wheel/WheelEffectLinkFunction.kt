/*
 * Chooses the flow to follow from a flag: the view model's selectedSector when enabled, otherwise
 * an empty flow that completes at once.
 */
package app.wheel

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow

class WheelEffectLinkFunction(
    private val state: WheelViewModelImpl
) : suspend (Unit, Boolean) -> Flow<*> {
    override suspend fun invoke(trigger: Unit, enabled: Boolean): Flow<*> = if (enabled) {
        state.selectedSector
    } else {
        emptyFlow<Nothing>()
    }
}
