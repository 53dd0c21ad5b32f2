/*
 * Holds the grid's focus and first visible release with its scroll offset, writable to a Parcel.
 */
package app.grid.flow

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class GridViewModelState(
    val focus: GridFocus,
    val firstVisibleReleaseId: String,
    val firstVisibleReleaseScrollOffset: Int,
) : Parcelable
