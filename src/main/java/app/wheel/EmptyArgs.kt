/*
 * Parcelable singleton with no data, for places that require a Parcelable but carry nothing.
 */
package app.wheel

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
object EmptyArgs : Parcelable
