/*
 * Parcelable arguments holding an optional preselected sector id, which is null by default.
 */
package app.wheel

import android.os.Parcelable
import app.model.SectorId
import kotlinx.parcelize.Parcelize

@Parcelize
data class WheelArgs(
    val selectedItem: SelectedItem? = null
) : Parcelable {
    @Parcelize
    data class SelectedItem(
        val sectorId: SectorId
    ) : Parcelable
}
