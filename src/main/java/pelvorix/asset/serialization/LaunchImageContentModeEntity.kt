package pelvorix.asset.serialization

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** How the player's launch image is scaled: whole inside the screen, or filling it cropped. */
@Serializable
enum class LaunchImageContentModeEntity {
    @SerialName("centerInside") CENTER_INSIDE,
    @SerialName("centerCrop") CENTER_CROP,
}
