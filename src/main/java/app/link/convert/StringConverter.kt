/*
 * Passes a string straight to ContentSpanEntry.fromUri as a URI to get its CacheKey, ignoring the
 * player state.
 */
package app.link.convert

import app.http.body.ContentSpanEntry
import app.core.CacheKey
import coil3.request.Options as PlayerState

class StringConverter : LinkConverter<String, CacheKey> {
    override fun convert(target: String, playerState: PlayerState): CacheKey? {
        return ContentSpanEntry.fromUri(target)
    }
}
