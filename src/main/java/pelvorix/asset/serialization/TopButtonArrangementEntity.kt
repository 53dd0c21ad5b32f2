package pelvorix.asset.serialization

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** The order of the player's top bar buttons: standard or reversed (serial names as app.core.DescriptorProvider gives them). */
@Serializable
enum class TopButtonArrangementEntity {
    @SerialName("standard") STANDARD,
    @SerialName("reverse") REVERSE,
}
