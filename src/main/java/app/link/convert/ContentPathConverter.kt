/*
 * Turns a Config into a CacheKey by passing the path of its contentPath to
 * ContentSpanEntry.fromPath.
 */
package app.link.convert

import app.http.body.ContentSpanEntry
import app.core.CacheKey
import coil3.request.Options as PlayerState

class ContentPathConverter : LinkConverter<Config, CacheKey> {
    override fun convert(target: Config, playerState: PlayerState): CacheKey? {
        return ContentSpanEntry.fromPath(target.contentPath.path())
    }
}
