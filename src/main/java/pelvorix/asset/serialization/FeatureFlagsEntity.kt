/*
 * Serializable feature-flag settings whose metadata defaults to a registry lookup for this class,
 * with content packs enabled.
 */
package pelvorix.asset.serialization

import app.asset.metadata.MetadataEntity
import app.asset.metadata.ScreenRouteRegistry
import kotlinx.serialization.Serializable

@Serializable
data class FeatureFlagsEntity(
  val metadata: MetadataEntity = ScreenRouteRegistry.findByClass(FeatureFlagsEntity::class),
  val enableContentPacks: Boolean = true,
)
