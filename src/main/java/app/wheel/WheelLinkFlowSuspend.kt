/*
 * Suspends until the config is available, waits its sectorEffectDelay (zero if absent), then
 * returns the sector unchanged.
 */
package app.wheel

import app.flow3.awaitValue
import app.model.SectorId
import kotlinx.coroutines.delay

suspend fun WheelViewModelImpl.awaitSectorDelay(sectorId: SectorId): SectorId {
    val config = configState.awaitValue()
    val delayMillis = config?.sectorEffectDelay ?: 0L
    delay(delayMillis)
    return sectorId
}
