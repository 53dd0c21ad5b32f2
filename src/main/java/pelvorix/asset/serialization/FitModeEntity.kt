package pelvorix.asset.serialization

import app.asset.geometry.SizeEntity
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * How a scene's canvas meets the screen (app.mapper's toSurface makes the FrameFit of it): the
 * whole screen fitted into the canvas, or the canvas's interaction area fitted into the screen.
 */
@Serializable
sealed class FitModeEntity {
    abstract val canvas: SizeEntity

    @Serializable
    @SerialName("fitScreenInCanvas")
    data class FitScreenInCanvas(override val canvas: SizeEntity) : FitModeEntity()

    @Serializable
    @SerialName("fitInteractionAreaInScreen")
    data class FitInteractionAreaInScreen(
        override val canvas: SizeEntity,
        val interactionArea: SizeEntity,
    ) : FitModeEntity()
}
