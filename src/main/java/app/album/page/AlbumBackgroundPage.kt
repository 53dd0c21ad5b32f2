/*
 * Background page data: id, optional seam, layers, and the layer count lazily converted to text.
 */
package app.album.page

import app.background.Background

data class AlbumBackgroundPage(val id: String, val seam: AlbumPageSeam?, val layers: List<Background>) {
    val size = lazy { layers.size.toString() }
}
