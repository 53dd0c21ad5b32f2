/*
 * Skeleton page data: id, optional seam, skeleton anchors and background layers.
 */
package app.album.page

import app.album2.Skeleton
import app.background.Background

data class AlbumSkeletonPage(
    val id: String,
    val seam: AlbumPageSeam?,
    val anchors: List<Skeleton>,
    val layers: List<Background>,
)
