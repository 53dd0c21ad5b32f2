/*
 * Records which sector the wheel selected and whether that happened during the intro.
 */
package app.wheel

import app.model.SectorId

data class WheelScrollEvent(
    val selectedSectorId: SectorId,
    val isIntro: Boolean,
)
