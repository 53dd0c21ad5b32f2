/*
 * Parcelable wrapper that exposes a NavigationFocusState through the Valued interface's value
 * property.
 */
package app.wheel

import android.os.Parcelable
import app.core.value.Valued
import kotlinx.parcelize.Parcelize
import presentation.widget.link.NavigationFocusState

@Parcelize
internal data class Nav(override val value: NavigationFocusState) : Parcelable, Valued<NavigationFocusState>
