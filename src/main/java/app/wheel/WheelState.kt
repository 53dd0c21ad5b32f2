package app.wheel

import android.os.Parcelable
import app.model.SectorId
import kotlinx.parcelize.Parcelize

/**
 * The wheel view model's saved state: the sector that was selected (an empty key: none), the one
 * the wheel scrolls to when it comes back.
 */
@Parcelize
data class WheelState(val sectorId: SectorId) : Parcelable
