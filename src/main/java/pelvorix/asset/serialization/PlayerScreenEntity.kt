package pelvorix.asset.serialization

import app.asset.metadata.MetadataEntity
import app.asset.metadata.ScreenRouteRegistry
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The generic player screen (app/content/GenericPlayerModelLoad): how the player is shown and
 * when it starts playing. Metadata absent from the input comes from a registry lookup by this
 * class.
 */
@Serializable
data class PlayerScreenEntity(
    val metadata: MetadataEntity = ScreenRouteRegistry.findByClass(PlayerScreenEntity::class),
    val displayMode: DisplayMode = DisplayMode.FULLSCREEN,
    val autoPlayMode: AutoPlayMode = AutoPlayMode.ONCE,
) {
    /** Full screen or in a window (serial names as app.mapper.ConstantFactory gives them). */
    @Serializable
    enum class DisplayMode {
        @SerialName("fullscreen") FULLSCREEN,
        @SerialName("windowed") WINDOW,
    }

    /** When playback starts by itself: once, on, always or never. */
    @Serializable
    enum class AutoPlayMode {
        @SerialName("once") ONCE,
        @SerialName("on") ON,
        @SerialName("always") ALWAYS,
        @SerialName("off") OFF,
    }
}
