/*
 * Parcelable holder of one URL string, so it can travel in a Bundle.
 */
package app.web

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class WebScreen(
    val url: String
) : Parcelable
