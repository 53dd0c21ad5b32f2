package screens

import app.model.PlaylistId
import grid.scene.GridSceneLink
import link.Link

/**
 * The screen an "offlineMode" link opens (AssetsRepositoryImpl's screen factories): as the free content's
 * (ServiceFactory kind 1), a grid, here of the downloaded playlist, the releases available offline (the start-up
 * offers the offline mode when it holds any).
 */
fun OfflineModeScreenLink(link: Link) = GridSceneLink(link, PlaylistId.DOWNLOADED)
