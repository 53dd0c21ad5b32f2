/*
 * Describes a seam image by its link, parallax factor and size.
 */
package app.album.page

import app.flow3.Size
import app.model.ParallaxFactor
import link.Link

data class AlbumPageSeam(
    val imageLink: Link,
    val parallaxFactor: ParallaxFactor,

    val size: Size
)
