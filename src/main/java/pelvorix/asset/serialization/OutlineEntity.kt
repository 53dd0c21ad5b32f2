/*
 * Holds serializable outline settings: a color encoded through ColorEntitySerializer, black by
 * default, and a width factor that defaults to 0.
 */
package pelvorix.asset.serialization

import app.asset.geometry.ColorEntity
import app.asset.geometry.ColorEntitySerializer
import kotlinx.serialization.Serializable

@Serializable
data class OutlineEntity(
    @Serializable(with = ColorEntitySerializer::class)
    val color: ColorEntity = ColorEntity.BLACK,
    val widthFactor: Float = 0f
)
