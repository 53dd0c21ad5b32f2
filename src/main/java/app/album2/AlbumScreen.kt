/*
 * Holds the foreground and background page lists of one album screen.
 */
package app.album2

import app.album.page.AlbumBackgroundPage
import app.album.page.AlbumForegroundPage

data class AlbumScreen(
    val foregrounds: List<AlbumForegroundPage>,
    val backgrounds: List<AlbumBackgroundPage>
)
