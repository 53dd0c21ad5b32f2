package pelvorix.asset.serialization

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** Where a text layer's lines sit across the layer's width (camel-case serial names, as the asset enums have). */
@Serializable
enum class HorizontalAlignment {
    @SerialName("center") CENTER,
    @SerialName("start") START,
    @SerialName("end") END,
}
