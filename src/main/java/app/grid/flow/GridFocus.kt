/*
 * Defines the Parcelable focus targets of the grid: start, end, a navigation state, or a release
 * chosen by its id string.
 */
package app.grid.flow

import android.os.Parcelable
import app.core.value.Valued
import kotlinx.parcelize.Parcelize
import presentation.widget.link.NavigationFocusState

sealed interface GridFocus : Parcelable {

    @Parcelize
    object FocusStart : GridFocus

    @Parcelize
    data class Nav(override val value: NavigationFocusState) : GridFocus, Valued<NavigationFocusState>

    @Parcelize
    data class ReleaseById(val id: String) : GridFocus

    @Parcelize
    object FocusEnd : GridFocus
}
