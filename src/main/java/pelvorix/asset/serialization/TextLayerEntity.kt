/*
 * Serializable text layer settings; absent fields take defaults, some computed from earlier
 * fields.
 */
package pelvorix.asset.serialization

import app.asset.geometry.ColorEntity
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonNames

@Serializable
data class TextLayerEntity(
    val text: String? = null,
    val fontUrl: String? = null,
    val color: ColorEntity = ColorEntity.WHITE,
    val textStyle: TextStyleEntity = TextStyleEntity.create(fontUrl, color),
    val horizontalAlignment: HorizontalAlignment = HorizontalAlignment.CENTER,
    val sizeFactor: Float = 0.1f,
    @JsonNames("positionFactor") val verticalPositionFactor: Float = 0.75f,
    val insetAngle: Float = 0f,
    val horizontalInsetFactor: Float = insetAngle / 45f,
)
