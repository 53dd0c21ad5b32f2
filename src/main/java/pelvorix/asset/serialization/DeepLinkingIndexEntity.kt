package pelvorix.asset.serialization

import app.asset.metadata.MetadataEntity
import app.asset.metadata.ScreenRouteRegistry
import kotlinx.serialization.Serializable

/**
 * The asset of the deep linking index, as the route registry names it. Nothing reads more of it than its metadata;
 * metadata absent from the input comes from a registry lookup by this class.
 */
@Serializable
data class DeepLinkingIndexEntity(
    val metadata: MetadataEntity = ScreenRouteRegistry.findByClass(DeepLinkingIndexEntity::class)
)
