package dravetra

import app.model.Playlist

/**
 * Exposes the playlist definition this implementation is associated with.
 */
interface DraveTraFactory {
    fun getType(): Playlist.Definition
}
