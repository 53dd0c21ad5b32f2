/*
 * Bundles the orientation, view size, and separate layout parameters for the interaction area and
 * the page.
 */
package app.album.page

import app.album2.LayoutParameters
import app.flow3.Size
import app.model.Orientation

data class AlbumPageLayoutParameters(
    val orientation: Orientation,
    val viewSize: Size,
    val interactionAreaParameters: LayoutParameters,
    val pageParameters: LayoutParameters,
)
