/*
 * Holds serializable analytics settings, where the opt-out flag defaults to false and the service
 * list is empty when none is given.
 */
package pelvorix.asset.serialization

import kotlinx.serialization.Serializable
import app.asset.metadata.MetadataEntity
import app.asset.metadata.ScreenRouteRegistry

@Serializable
data class AnalyticsConfigEntity(
    // Defaults to the metadata registered for this class.
    val metadata: MetadataEntity =
        ScreenRouteRegistry.findByClass(AnalyticsConfigEntity::class),
    val userAnalyticsOptOutDefault: Boolean = false,
    val services: List<Service> = emptyList(),
) {
    /**
     * A service entry is enabled unless its input sets enabled to false.
     */
    @Serializable
    data class Service(
        val id: String,
        val enabled: Boolean = true,
    )
}
