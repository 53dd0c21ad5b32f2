/*
 * Describes a player frame's shape and outline; any field missing from the input takes the default
 * shown.
 */
package pelvorix.asset.serialization

import app.asset.geometry.ColorEntity
import kotlinx.serialization.Serializable

@Serializable
data class PlayerFrameEntity(
    val shape: Shape = Shape(),
    val outline: Outline? = Outline(),
) {
    @Serializable
    data class Shape(
        val cornerRadius: Float = 20f,
    )

    /**
     * An omitted outline gets these defaults, but an explicit null leaves the frame with no
     * outline.
     */
    @Serializable
    data class Outline(
        val color: ColorEntity = ColorEntity.BLACK,
        val colorFocused: ColorEntity = ColorEntity.WHITE,
        val width: Float = 3f,
    )
}
