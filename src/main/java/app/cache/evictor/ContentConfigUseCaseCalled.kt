package app.cache.evictor

import app.link.nav.LinkFeature
import cache.CacheKeyInfo

/**
 * Shared single-argument callback; [index] selects which body runs against the captured [target].
 */
class ContentConfigUseCase(
    @JvmField val target: Any?,
    @JvmField val index: Int
) : (Any?) -> Any? {

    /**
     * Each index expects its own target and argument types; a mismatched pairing fails the casts
     * with ClassCastException. Branches with no result return Unit.
     */
    override fun invoke(arg: Any?): Any? {
        return when (index) {
            0 -> {
                val excludedIds = target as Set<*>
                val cacheKey = arg as String
                var notExcluded = false
                // True only for a release key with a non-blank content id that is not in the
                // excluded set. Other content types, or a null or blank id, give false.
                val keyInfo = CacheKeyInfo.fromKey(cacheKey).takeIf { it.mediaItemType == LinkFeature.MediaItemType.RELEASE }
                if (keyInfo != null) {
                    val contentId = keyInfo.contentId
                    if (contentId != null) {
                        val id = if (!contentId.isBlank()) contentId else null
                        if (id != null) {
                            notExcluded = !excludedIds.contains(id)
                        }
                    }
                }
                notExcluded
            }
            // The other indices (1 to 21 and the map fill) are called nowhere: they stand in
            // ContentConfigUseCaseInternals, which stays out of the build until what they name exists.
            else -> throw IllegalArgumentException("ContentConfigUseCase index $index")
        }
    }
}
