/*
 * Assembles a skeleton page from a header seam, skeletons and backgrounds, taking the page
 * background from the group configuration.
 */
package app.album.flow2

import app.album.page.AlbumPageSeam
import app.album.page.AlbumSkeletonPage
import app.album2.Skeleton
import app.background.Background
import app.scene.AlbumData

class SkeletonPageBuilder(
    private val config: AlbumData.AlbumGroupItem
) {
    operator fun invoke(
        header: AlbumPageSeam,
        albums: List<Skeleton>,
        items: List<Background>
    ): AlbumSkeletonPage {
        // The backgrounds list becomes frames and the skeleton list becomes items.
        return AlbumSkeletonPage(
            background = config.background,
            header = header,
            frames = items,
            items = albums
        )
    }
}
