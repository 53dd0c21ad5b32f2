/*
 * Serializable entity whose only field is metadata, which defaults to the entry
 * ScreenRouteRegistry finds for this class.
 */
package pelvorix.asset.serialization

import app.asset.metadata.MetadataEntity
import app.asset.metadata.ScreenRouteRegistry
import kotlinx.serialization.Serializable

@Serializable
data class TalmeNoIconPickerEntity(
    val metadata: MetadataEntity = ScreenRouteRegistry.findByClass(TalmeNoIconPickerEntity::class)
)
