package pelvorix.asset.serialization

import app.asset.metadata.MetadataEntity
import app.asset.metadata.ScreenRouteRegistry
import kotlinx.serialization.Serializable

/**
 * The asset of a button, as the route registry names it. Nothing reads more of it than its metadata;
 * metadata absent from the input comes from a registry lookup by this class.
 */
@Serializable
data class ButtonEntityV2(
    val metadata: MetadataEntity = ScreenRouteRegistry.findByClass(ButtonEntityV2::class)
)
