package app.mapper

import app.scene.AlbumData
import link.Link
import settings.items.getOrThrow
import pelvorix.asset.serialization.MenuNavigationItem

fun MenuNavigationItem.mapAction(
    link: Link,
): AlbumData.SectorPlayback {
    // Only the alternate item parses a URL, and getOrThrow makes a malformed navigation URL fail
    // the whole mapping.
    return when (this) {
        is MenuNavigationItem.Visible -> AlbumData.SectorPlayback.Visible
        is MenuNavigationItem.Alternate -> AlbumData.SectorPlayback.Alternate(
            destinationUrl = navigationUrl
                .let(link::parseUrl)
                .getOrThrow(),
            arguments = navigationArguments
                .map { it.toItemTrigger() },
        )
        is MenuNavigationItem.Gone -> AlbumData.SectorPlayback.Gone
        is MenuNavigationItem.Disabled -> AlbumData.SectorPlayback.Disabled
    }
}
