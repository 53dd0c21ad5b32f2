/*
 * Turns a File into a CacheKey from its path string through ContentSpanEntry.fromPath, ignoring
 * the player state.
 */
package app.link.convert

import app.http.body.ContentSpanEntry
import app.core.CacheKey
import java.io.File
import coil3.request.Options as PlayerState

class FileConverter : LinkConverter<File, CacheKey> {
    override fun convert(target: File, playerState: PlayerState): CacheKey? {
        return ContentSpanEntry.fromPath(target.path)
    }
}
