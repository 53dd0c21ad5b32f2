/*
 * Immutable snapshot of the wheel's phase, owner, selected sector and focus, defaulting to idle,
 * app-owned, none and unfocused.
 */
package app.wheel.gesture

import app.model.SectorId

data class WheelState(
        val scrollState: WheelController.WheelPhase = WheelController.WheelPhase.IDLE,
        val scrollOwner:WheelController.WheelMode = WheelController.WheelMode.APP,
        val selectedSectorId: SectorId? = null,
        val focused: Boolean = false
)
