/*
 * Describes a serializable set of overlays, where each entry pairs a URL with a list of
 * SectorLabelSpec conditions.
 */
package pelvorix.asset.serialization

import app.asset.metadata.MetadataEntity
import app.asset.metadata.ScreenRouteRegistry
import kotlinx.serialization.Serializable

/**
 * When metadata is not supplied, its default comes from ScreenRouteRegistry, looked up by this
 * class; overlays default to an empty list.
 */
@Serializable
data class OverlaysConfigEntity(
    val metadata: MetadataEntity = ScreenRouteRegistry.findByClass(OverlaysConfigEntity::class),
    val overlays: List<ConditionalOverlay> = emptyList()
) {
    @Serializable
    data class ConditionalOverlay(
        val url: String,
        val conditions: List<SectorLabelSpec>
    )
}
