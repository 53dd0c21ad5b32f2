package app.mapper

import app.scene.AlbumData
import link.Link
import settings.items.getOrThrow
import pelvorix.asset.serialization.MenuNavigationItem

fun MenuNavigationItem.mapAction(
    link: Link,
): AlbumData.SectorPlayback {
    // The sector's look while its playlist has no content. Only the alternate item parses a URL,
    // and getOrThrow makes a malformed navigation URL fail the whole mapping.
    return when (this) {
        is MenuNavigationItem.Visible -> AlbumData.SectorPlayback.Enabled
        is MenuNavigationItem.Alternate -> AlbumData.SectorPlayback.Preselected(
            link = navigationUrl
                .let(link::parseUrl)
                .getOrThrow,
            label = null,
        )
        is MenuNavigationItem.Gone -> AlbumData.SectorPlayback.Hidden
        is MenuNavigationItem.Disabled -> AlbumData.SectorPlayback.Disabled
    }
}
