/*
 * Maps an Android resource id to a CacheKey built from an android.resource URI.
 */
package app.link.convert

import android.content.res.Resources
import app.http.body.ContentSpanEntry
import app.core.CacheKey
import coil3.request.Options as PlayerState

class ResourceIdConverter : LinkConverter<Int, CacheKey> {

    override fun convert(target: Int, playerState: PlayerState): CacheKey? {
        val context = playerState.context
        try {
            // An unknown id, or one without an entry name, gives null, so no URI is built.
            context.resources.getResourceEntryName(target) ?: return null
        } catch (e: Resources.NotFoundException) { return null }
        val uri = "android.resource://${context.packageName}/$target"
        return ContentSpanEntry.fromUri(uri)
    }
}
