package pelvorix.asset.serialization

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** How the player's control buttons spread: grouped at the center, or spaced out between the ends. */
@Serializable
enum class ButtonArrangementEntity {
    @SerialName("center") CENTER,
    @SerialName("spaceBetween") SPACE_BETWEEN,
}
