/*
 * Contract for Parcelable types that expose a single link.
 */
package app.model

import android.os.Parcelable
import link.Link

interface LinkHolder : Parcelable {

    val link: Link
}
