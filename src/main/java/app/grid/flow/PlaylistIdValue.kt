/*
 * Converts a wrapped untyped value to PlaylistId: null gives null, a String is wrapped, other
 * types throw IllegalStateException.
 */
package app.grid.flow

import app.model.PlaylistId

@JvmInline
value class PlaylistIdValue(val value: Any?) {

    fun toPlaylistId() = when (value) {
        null -> null
        is PlaylistId -> value
        is String -> PlaylistId(value)
        else -> error("The playlist id must be either PlaylistId or String.")
    }
}
