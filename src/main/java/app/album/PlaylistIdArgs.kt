/*
 * Exposes one playlist id under the key "playlistId" through the keyed lookup, and any other key
 * returns null.
 */
package app.album

import app.model.PlaylistId
import app.variable.ModelLoader as KeyedValues

class PlaylistIdArgs(val playlistId: PlaylistId) : KeyedValues {

    override fun get(key: String): Any? {
        return when (key) {
            "playlistId" -> playlistId
            else -> null
        }
    }
}
