/*
 * Foreground page data: an id, an integer background index and anchor values.
 */
package app.album.page

import app.album2.IdentifiableValue

data class AlbumForegroundPage(val id: String, val backgroundIndex: Int, val anchors: List<IdentifiableValue>)
