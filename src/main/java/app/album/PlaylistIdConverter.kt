/*
 * Normalises a playlist id that may arrive as a raw String or an already wrapped PlaylistId; null
 * passes through, and any other type throws IllegalStateException.
 */
package app.album

import app.model.PlaylistId

class PlaylistIdConverter(val value: Any?) {
    companion object {
        @JvmStatic
        fun toPlaylistId(value: Any?): PlaylistId? {
            return when (value) {
                is String -> PlaylistId(value)
                is PlaylistId -> value
                null -> null
                else -> throw IllegalStateException("The playlist id must be either PlaylistId or String.")
            }
        }
    }
}
