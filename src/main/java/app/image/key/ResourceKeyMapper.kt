/*
 * Keys android.resource data by its string form plus the current night-mode bits.
 */
package app.image.key

import app.core.CacheKey
import coil3.request.Options as PlayerState

internal class ResourceKeyMapper : KeyMapper<CacheKey> {

    override fun map(data: CacheKey, options: PlayerState): String? {
        return if (data.keyPart3 == "android.resource") {
            var key = data.toString()
            // night-mode bits of the current uiMode
            val mode = options.context.getResources().getConfiguration().uiMode and 48
            // Night and day variants of one resource get separate cache keys.
            key + ":" + mode
        } else null
    }
}
