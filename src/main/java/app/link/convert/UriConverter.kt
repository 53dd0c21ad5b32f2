/*
 * Maps a Uri to a CacheKey by handing its string form to ContentSpanEntry.fromUri, as the string
 * converter does.
 */
package app.link.convert

import android.net.Uri
import app.http.body.ContentSpanEntry
import app.core.CacheKey
import coil3.request.Options as PlayerState

class UriConverter : LinkConverter<Uri, CacheKey> {

    override fun convert(target: Uri, playerState: PlayerState): CacheKey? {
        return ContentSpanEntry.fromUri(target.toString())
    }
}
