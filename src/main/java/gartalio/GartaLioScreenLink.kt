/*
 * Parcelable LinkHolder wrapping one Link, so it can be put into a Bundle.
 */
package gartalio

import android.os.Parcelable
import app.model.LinkHolder
import kotlinx.parcelize.Parcelize
import link.Link

@Parcelize
data class GartaLioScreenLink(override val link: Link) : LinkHolder, Parcelable
