/*
 * Parcelable error screen identified by a link, with a nested styling record covering colours,
 * corner radius, visual model, font and close button.
 */
package app.model

import android.os.Parcelable
import app.background.VisualModel
import kotlinx.parcelize.Parcelize
import link.Link

@Parcelize
data class ErrorScreen(
    val link: Link,
) : Parcelable {

    /**
     * Decor itself is not Parcelable, and only closeButton has a default.
     */
    data class Decor(
        val backgroundColor: Colour,
        val textColor: Colour,
        val cornerRadius: DensityPoint,
        val visualModel: VisualModel,
        val fontLink: Link?,
        val closeButton: Button? = null,
        val closeButtonLink: Link?,
    )
}
