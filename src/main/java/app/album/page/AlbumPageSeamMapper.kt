/*
 * Builds an AlbumPageSeam from a link and parallax factor, suspending on init to get its size.
 */
package app.album.page

import app.flow3.Size
import app.model.ParallaxFactor
import link.Link

suspend fun mapToAlbumPageSeam(
    init: suspend () -> Size,
    imageLink: Link,
    parallaxFactor: ParallaxFactor,
) = AlbumPageSeam(
    imageLink,
    parallaxFactor,
    init()
)
