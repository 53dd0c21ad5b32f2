/*
 * Holds serializable backend settings: decoding fails without appId or appFeedUrlTemplate, while
 * the embedded-content template may be absent and stays null.
 */
package pelvorix.asset.serialization

import kotlinx.serialization.Serializable
import app.asset.metadata.MetadataEntity
import app.asset.metadata.ScreenRouteRegistry

@Serializable
data class BackendConfigEntity(
    // Defaults to the metadata registered for this class.
    val metadata: MetadataEntity =
        ScreenRouteRegistry.findByClass(BackendConfigEntity::class),
    val appId: String,
    val appFeedUrlTemplate: String,
    val embeddedContentAppFeedUrlTemplate: String? = null,
)
