package cache

import app.link.nav.ImageRequestType
import app.link.nav.LinkFeature
import link.Link

/**
 * What a media cache key says of the resource cached under it: the link's own id (its path, so a
 * signed or moved address keeps its key), what it is requested for, and the playlist or release it
 * belongs to. [cacheKey] writes it as the key handed to the cache and downloads; [fromKey] reads any
 * key back (one written elsewhere gives only a [linkId]).
 */
data class CacheKeyInfo(
    val linkId: String,
    val imageType: ImageRequestType?,
    val mediaItemType: LinkFeature.MediaItemType?,
    val contentId: String?,
) {
    companion object {
        private const val SEPARATOR = '|'

        /** The key info of a link: its id, request type and the item its feature names. */
        fun of(link: Link): CacheKeyInfo {
            val (kind, id) = when (val feature = link.action) {
                is LinkFeature.Reference -> feature.kind to feature.id
                is LinkFeature.ResourceTag -> feature.kind to feature.id
                null -> null to null
            }
            return CacheKeyInfo(
                linkId = link.id,
                imageType = link.type,
                mediaItemType = kind?.let { LinkFeature.MediaItemType.valueOf(it.name) },
                contentId = id,
            )
        }

        /** The cache key: item type, item id, request type, then the link id (which may hold the separator). */
        fun cacheKey(cacheKeyInfo: CacheKeyInfo): String =
            listOf(
                cacheKeyInfo.mediaItemType?.name.orEmpty(),
                cacheKeyInfo.contentId.orEmpty(),
                cacheKeyInfo.imageType?.name.orEmpty(),
                cacheKeyInfo.linkId,
            ).joinToString(SEPARATOR.toString())

        /** Reads a key that [cacheKey] wrote; any other key is only a link id. */
        fun fromKey(key: String): CacheKeyInfo {
            val parts = key.split(SEPARATOR, limit = 4)
            if (parts.size == 4) {
                val mediaItemType = parts[0].takeIf { it.isNotEmpty() }
                    ?.let { name -> LinkFeature.MediaItemType.entries.firstOrNull { it.name == name } }
                val imageType = parts[2].takeIf { it.isNotEmpty() }
                    ?.let { name -> ImageRequestType.entries.firstOrNull { it.name == name } }
                val typesRead = (parts[0].isEmpty() || mediaItemType != null) && (parts[2].isEmpty() || imageType != null)
                if (typesRead) {
                    return CacheKeyInfo(parts[3], imageType, mediaItemType, parts[1].takeIf { it.isNotEmpty() })
                }
            }
            return CacheKeyInfo(key, null, null, null)
        }
    }
}
