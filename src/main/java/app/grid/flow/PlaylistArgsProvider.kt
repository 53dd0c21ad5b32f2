/*
 * Answers lookups with the stored playlist id for the key "playlistId" and null for any other key.
 */
package app.grid.flow

import app.model.PlaylistId
import app.variable.ModelLoader as KeyedValues

class PlaylistArgsProvider(
    private val playlistId: PlaylistId,
) : KeyedValues {

    override fun get(key: String) = when (key) {
        "playlistId" -> playlistId
        else -> null
    }
}
