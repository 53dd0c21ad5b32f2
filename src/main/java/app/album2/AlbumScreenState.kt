/*
 * Combines page layout parameters, an optional scroll request and the foreground and background
 * page lists into one screen state.
 */
package app.album2

import app.album.page.AlbumBackgroundPage
import app.album.page.AlbumForegroundPage
import app.album.page.AlbumPageLayoutParameters
import app.media.Consumable

data class AlbumScreenState(
    val layoutParameters: AlbumPageLayoutParameters,
    val scrollIntent: Consumable<Int>?,
    val foregrounds: List<AlbumForegroundPage>,
    val backgrounds: List<AlbumBackgroundPage>
)
