/*
 * Returns the data's own key unchanged as the cache key.
 */
package app.image.key

import app.core.CacheKey
import coil3.request.Options as PlayerState

internal class UrlKeyMapper : KeyMapper<CacheKey> {
    override fun map(data: CacheKey, options: PlayerState) = data.key
}
