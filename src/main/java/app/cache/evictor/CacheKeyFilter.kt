package app.cache.evictor

import app.link.nav.LinkFeature
import cache.CacheKeyInfo

// Variant 0 accepts playlist cache keys whose non-blank content id is not in keys;
// any other variant accepts values that are not in keys.
internal class CacheKeyFilter(private val variant: Int, val keys: Set<String>) : Function1<String, Boolean> {
    override fun invoke(it: String): Boolean {
        when (this.variant) {
            0 -> {
                val keyInfo = CacheKeyInfo.fromKey(it)
                if (keyInfo.mediaItemType == LinkFeature.MediaItemType.PLAYLIST) {
                    val contentId = keyInfo.contentId
                    if (contentId != null && !contentId.isBlank()) {
                        // Playlist keys are compared by content id, not by the full cache key
                        // string.
                        return !this.keys.contains(contentId)
                    }
                }
                // Keys that are not playlists, or whose content id is null or blank, are rejected
                // here.
                return false
            }
            else -> return !this.keys.contains(it)
        }
    }
}
