/*
 * Maps a decoded feature-flags entity to FeatureFlags, carrying over only the content-packs
 * switch.
 */
package app.content

import app.model.FeatureFlags
import link.Link
import pelvorix.asset.serialization.FeatureFlagsEntity

class LoadFeatureFlagsContinuation(private val parent: Link) {
    suspend operator fun invoke(value: FeatureFlagsEntity) = FeatureFlags(contentPacks = value.enableContentPacks)
}
